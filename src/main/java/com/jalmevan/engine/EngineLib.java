/*
 * Static helpers that connect a native engine, whose entry points are declared here, to Android
 * services: storage setup, image decoding and saving, sound, ads and intents. setContext,
 * assignment of assetManager and soundManager, initStorage and loadAssetMap must all run before
 * the file and resource methods, because those read the shared static paths, the image id table
 * and the asset manager. A resource id maps to a packaged asset named "f" plus the id. That asset
 * is copied whole, joined from numbered parts, or converted into a raw pixel file under a temp
 * directory, and the resulting path is returned. Images on disk are decoded, capped in size and
 * handed back as direct RGBA buffers.
 */
package com.jalmevan.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EngineLib {

    /**
     * Activity shared by every method that needs resources, dialogs or intents; it is null until
     * setContext runs. The casts to ExtActivity below require it to implement that interface.
     */
    static Activity context;
    /**
     * Ids of the assets that are images, filled by loadAssetMap and searched by isImage.
     */
    private static int[] imageMap;

    private static String internalStorageDir;
    private static String externalStorageDir;
    /**
     * Directory that assets are copied into: external appDir/temp when usable, otherwise the app
     * cache directory.
     */
    private static String externalStorageDirTemp;
    private static String appDir;
    public static SoundManager soundManager;
    /**
     * Must be assigned before loadAssetMap or any asset copy runs.
     */
    public static AssetManager assetManager;
    public static final int SELECT_IMAGE = 100;
    /**
     * Minimum free space in megabytes, compared against getAvailableSpace.
     */
    public static final int MIN_DISK_SPACE = 2;
    /**
     * Prefix for copied assets, the temp directory plus "f", so id 12 becomes .../f12; it is only
     * set when initStorage finds enough space.
     */
    private static String assetPath;
    public static boolean DEV_BUILD = false;
    public static int ll = -10;

    /**
     * Implemented in native code; Java only declares these entry points.
     */
    public static native void step();
    public static native void init(int width, int height);
    public static native void touchEvent(int action, int x, int y);
    public static native void keyPressed(int keyCode);
    public static native void fileChooseEvent(String path);
    public static native void onGlContextLost(); 
    //multi-touch
    public static native void touchEventM(int action, int pID, int x, int y, int pIndex, int pcount);

    public static void exitApp() {
        System.exit(0);
    }

    public static void showAlert() {
       // Dialogs must be built on the UI thread, so the work is posted there and this call returns
       // before the dialog shows.
       context.runOnUiThread(new Runnable() {
           public void run() {
               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setTitle("Error");
               builder.setMessage("Not enough storage space!\nPlease insert a SD card.");
               builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                       // Exit ends the whole process, not just the dialog.
                       System.exit(0);
                   }
               });
               Dialog d = builder.create();
               d.show();
           }
        });
    }

    public static int getAdHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        ELog.log("// densityDpi="+densityDpi);
        // Scales 50 density-independent pixels to physical pixels; at 320 dpi, 320*50/160 gives
        // 100.
        int adH = densityDpi*50/DisplayMetrics.DENSITY_DEFAULT;
        ELog.log("// ad height="+adH);
        return adH;
    }

    /**
     *
     * Show advert
     */
    public static void showAd() {
		((ExtActivity)context).showAd();
    }

    /**
     *
     * Hide advert
     */
    public static void hideAd() {
		((ExtActivity)context).hideAd();
    }

    //============================= FILE MANAGER =================================
    /**
     *
     * Set context from native activity
     * @param acontext
     */
    public static void setContext(Activity acontext) {
        // Must run before initStorage and before any method that shows UI or starts an intent.
        context = acontext;
    }

    /**
     *
     * @param path image file name
	 * @param size gl texture size
     * @param width required width
     * @param height required height
	 * @param mode resize mode
     */
    public static ByteBuffer loadBitmap(String path, int[] size, int width, int height, int mode) {
		// Returns null if decoding or copying throws; otherwise size receives width and height, so
		// it needs at least two slots.
		System.out.println(">>>>> loadBitmap: "+path);
        try {
            Bitmap bmp = null;
			// Mode picks the longest-side cap passed to decodeBitmap: height for 1, width for 2,
			// 1024 otherwise.
			switch (mode) {
				case 1: //1 = width accurate
					bmp = decodeBitmap(path, height);
                    // Landscape results are turned 90 degrees so the image ends up portrait; an
                    // 800x600 bitmap becomes 600x800.
                    if (bmp.getWidth() > bmp.getHeight()) {
                        try {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                            // The copy forces ARGB_8888 and mutability, and both intermediate
                            // bitmaps are recycled to free their pixel memory.
                            Bitmap upright = rotated.copy(Bitmap.Config.ARGB_8888, true);
                            rotated.recycle();
                            bmp.recycle();
                            bmp = upright;
                            System.out.println("Bitmap config=" + bmp.getConfig() + " = " + Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e) {
                            // Running out of memory while rotating leaves the unrotated bitmap in
                            // use.
                            System.out.println("OutOfMemoryError rotating image");
                        }
                    }
                    break;
				case 2: //2 = height accurate
					bmp = decodeBitmap(path, width);
					break;
				default:
					bmp = decodeBitmap(path, 1024);
					break;
			}

			int w = bmp.getWidth();
            int h = bmp.getHeight();

            // Four bytes per ARGB_8888 pixel; a direct buffer in native byte order can be read by
            // native code without another copy.
            ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4);
            buffer.order(ByteOrder.nativeOrder());
            bmp.copyPixelsToBuffer(buffer);

            size[0] = w;
            size[1] = h;
            return buffer;
        } catch (Exception ex) {
            System.out.println("loadImage: "+path+" "+ex.toString());
        }
        return null;
    }

	/**
	 * Decodes the file so its longest side is at most maxSize: first with a power-of-two sample
	 * size, then with an exact rescale.
	 */
	private static Bitmap decodeBitmap(String path, int maxSize) {
		Bitmap b = null;
		File f = new File(path);
		try {
			//Decode image size
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// Reads only the header so the dimensions are known without allocating pixels; the
			// stream is then reopened for the real decode.
			bounds.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, bounds);
			fis.close();
			if (DEV_BUILD) System.out.println("original size: " + bounds.outWidth + "x" + bounds.outHeight);
	
			//Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Example with maxSize 1024 and a 4000x3000 image: log(1024/4000)/log(0.5) is about
			// 1.97, which rounds to 2, so scale is 4; 4000/4 = 1000 is under 1024, so the next
			// check halves scale to 2; the decoder gives about 2000x1500, and the final rescale by
			// 0.512 yields 1024x768.
			if (bounds.outHeight > maxSize || bounds.outWidth > maxSize) {
				scale = (int) Math.pow(2,
						Math.round(Math
								.log(maxSize
										/ (double) Math.max(bounds.outHeight,
												bounds.outWidth))
								/ Math.log(0.5)));
			}

			if (DEV_BUILD) System.out.println("scale = " + scale);
			// Halves the sample size when it would fall below maxSize, so the decode is not
			// smaller than needed before the exact rescale.
			if (Math.max(bounds.outHeight / scale, bounds.outWidth / scale) < maxSize && scale > 1)
				scale /= 2;

			//Decode with inSampleSize
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = scale;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, opts);
			fis1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//Scale down image if size is too large compared to GLES requirements
		float dim = Math.max(b.getWidth(), b.getHeight());
		// Sample sizes only shrink by powers of two, so this rescale enforces the cap exactly;
		// ceil keeps a short side from rounding down to zero.
		if (dim > maxSize) {
			float s = maxSize / dim;
			if (DEV_BUILD) System.out.println("decode scale="+s+" w="+b.getWidth());
			Bitmap bb = Bitmap.createScaledBitmap(b, (int) Math.ceil(b.getWidth() * s),	(int) Math.ceil(b.getHeight() * s), true);
			b.recycle();
			b = bb.copy(Bitmap.Config.ARGB_8888, true);
			bb.recycle();
		}
		return b;
	}

    public static String saveBitmap(String fileName, ByteBuffer bb, int width, int height){
        if (DEV_BUILD) System.out.println("+++++++++++++++++++ saveBitmap: "+width+"x"+height);
        // Rewinds so pixels are read from the start; the buffer must hold width*height*4 bytes in
        // the bitmap's pixel layout.
        bb.rewind();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.copyPixelsFromBuffer(bb);
        // The name is fileName, an underscore, the timestamp and .jpg under externalStorageDir.
        // Two saves with the same name within one second share a path, and the later one
        // overwrites the earlier.
        String path = externalStorageDir + File.separator + fileName+"_"+getTimeStamp()+".jpg";
        try {
			FileOutputStream out = new FileOutputStream(path);
			// JPEG stores no alpha; quality 100 is the highest setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] paths = { path };
		// Asks the media scanner to index the new file so gallery apps see it; the path is
		// returned even if writing failed.
		MediaScannerConnection.scanFile(context, paths, null, null);
        if (DEV_BUILD) System.out.println("+++ path: "+path);
		return path;
    }

	private static String getTimeStamp() {
		Calendar currentDate = Calendar.getInstance(); //Get the current date
		// MMM gives the month as short text in the default locale, and the dashes keep the result
		// usable in a file name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss");
		return formatter.format(currentDate.getTime());
	}

    public static String chooseFile() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Starts the picker asynchronously: the choice reaches the activity's onActivityResult
        // with request code SELECT_IMAGE, while this method returns a fixed string at once.
        context.startActivityForResult(photoPickerIntent, SELECT_IMAGE);
        return "aa";
    }

    //============================= FILE MANAGER =================================
    /**
     * Initialize engine storage, workspaces and app directory on sdcard
     * This should be called before any file/resource manager function call
     * @param appDirectory - app directory on sdcard
     */
    public static void initStorage(String appDirectory) {
        System.out.println("--- ///// initStorage");

        //------ Open application specific workspace on sd card
        appDir = appDirectory;

        boolean error = false;
        boolean usingExternal = false;

        // The cache directory is recorded whether or not external storage ends up being used.
        internalStorageDir  = context.getCacheDir().getAbsolutePath();
        String state = Environment.getExternalStorageState();
        // Only a read-write mount is used; a read-only mount falls through to the cache-directory
        // fallback below.
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            usingExternal = true;
            String external = Environment.getExternalStorageDirectory().getAbsolutePath();
            System.out.println("--- ///// external: "+external);

            externalStorageDir = external + File.separator + appDir;
            externalStorageDirTemp = external + File.separator + appDir + File.separator + "temp";

            //create app directory if not available
            File f = new File(externalStorageDirTemp);
            boolean dirOk=true;
            if(!f.exists()) {
                dirOk = f.mkdirs();
            }
            if (dirOk) {
                // Empties the temp directory, except a.dat, before measuring free space, so
                // leftover files do not count against it.
                cleanUpExternal(true);
                float availableSpace = getAvailableSpace(externalStorageDirTemp);
                // Less than 2 MB free makes the cache directory the fallback.
                if (availableSpace<MIN_DISK_SPACE){
                    usingExternal = false;
                }
            }
        }
        else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            System.out.println("MEDIA_MOUNTED_READ_ONLY");
        }

        System.out.println("usingExternal="+usingExternal);

        System.out.println("--- ///// externalStorageDir: "+externalStorageDir);

        //check again
        if (!usingExternal){
            // Fallback: temp files go into the app cache, which is cleared the same way; too
            // little space there as well raises the alert.
            externalStorageDirTemp = context.getCacheDir().getAbsolutePath();
            cleanUpExternal(true);
            float availableSpace = getAvailableSpace(externalStorageDirTemp);
            if (availableSpace<MIN_DISK_SPACE){
                error = true;
            }
        }

        if (error){
            showAlert();
        }
        else {
            // assetPath is set only on this path, so after the alert it keeps its earlier value.
            assetPath = externalStorageDirTemp + File.separator + "f";
            System.out.println("--- ///// assetPath: "+assetPath);

            if (DEV_BUILD) {
                ELog.log("### initStorage  ");
                ELog.log("### internalStorageDir = "+internalStorageDir+" space="+getAvailableSpace(internalStorageDir));
                ELog.log("### externalStorageDir = "+externalStorageDirTemp+" space="+getAvailableSpace(externalStorageDirTemp));

            }
        }
    }

    public static float getAvailableSpace(String path) {
        float space = 0;
        try {
            StatFs stat = new StatFs(path);
            // Both factors are cast to long before multiplying so large volumes do not overflow
            // int. For example, 4096-byte blocks times 1024 free blocks give 4194304 bytes, which
            // is 4.0 MB. Any failure returns 0.
            long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
            space = (bytesAvailable/1048576f);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return space;
    }

    /**
     * Delete files in temp directory on external card
     * @param all - if true delete all files
     * @return true if success
     */
    public static boolean cleanUpExternal(boolean all) {
        boolean result = true;
        try {
            File cacheDir = new File(externalStorageDirTemp);
            // list() returns null for a missing directory; the loop then throws, the catch returns
            // false and nothing is deleted.
            String[] children = cacheDir.list();
            for (int i = 0; i < children.length; i++) {
                boolean deleteFlag=true;
                // a.dat is always kept. With all false, any name containing .mp3 or .wav is kept
                // too, so copied sound files survive routine cleanups.
                if (children[i].equals("a.dat")) deleteFlag = false;
                if (!all && ((children[i].indexOf(".mp3") != -1) || (children[i].indexOf(".wav") != -1))) deleteFlag = false;
                if (deleteFlag) {
                    File f = new File(externalStorageDirTemp+File.separator+children[i]);
                    f.delete();
                }
            }
        }
        catch (Exception ex) {
            result = false;
        }
        return result;
    }

    /**
     * Return full path to private data directory
     * @param fileName
     * @return file path
     */
    public static String getPrivateFilePath(String fileName) {
        // Plain concatenation; no file is created or checked.
        return internalStorageDir + File.separator + fileName;
    }

    /**
     * Return full path to external cache resource
     * @param fileName
     * @return file path
     */
    public static String getResourcePath(String fileName) {
        //delete old files
        cleanUpExternal(false);
        // Copies the named asset into the temp directory on every call, overwriting any earlier
        // copy. The path is returned even when the copy fails.
        try {
            if (DEV_BUILD) System.out.println("### copyAsset: "+fileName);
            try (InputStream in = assetManager.open(fileName);
                 OutputStream out = new FileOutputStream(externalStorageDirTemp+File.separator+fileName)) {
                copyFile(in, out);
                out.flush();
            }
            if (DEV_BUILD) System.out.println("### copied "+externalStorageDirTemp+File.separator+fileName);
        } catch(Exception e) {
            System.out.println("### getResourcePath error");
            e.printStackTrace();
        }
        return externalStorageDirTemp + File.separator + fileName;
    }

    /**
     * Return full path to the resource with the given id
     * @param id
     * @return file path
     */
    public static String getResourcePath(int id) {
        // Same as the two-argument form with an empty extension.
        return getResourcePath(id, "");
    }

    public static String getResourcePath(int id, String extension) {
        //delete old files
        cleanUpExternal(false);
        // Presence is tested on the name without the extension, and dev builds always recopy.
        File f = new File(assetPath+id);
        if (DEV_BUILD || (!f.exists())){
            copyAsset(id, extension);
        }
        // For id 7 and ".mp3" the result is assetPath plus "7.mp3", e.g. .../temp/f7.mp3.
        return assetPath+id+extension;
    }

    public static boolean isImage(int id) {
        boolean found = false;
        // Linear search; loadAssetMap must have run first, or imageMap is null.
        for (int i=0; i<imageMap.length;i++){
            if (imageMap[i] == id){
                found = true;
                break;
            }
        }
        return found;
    }

    public static void loadAssetMap() {
        try {
            if (DEV_BUILD) System.out.println("### initAssetMap: i.dat");
            InputStream in = assetManager.open("i.dat");
            // Layout of i.dat: one count byte, then one byte per image id, so counts and ids range
            // from 0 to 255; read() yields -1 for entries past the end of the file.
            int count = in.read();
            imageMap = new int[count];
            for (int i=0; i<count;i++) {
                imageMap[i] = in.read();
            }
            in.close();
        } catch(Exception e) {
            System.out.println("### getResourcePath error");
            e.printStackTrace();
        }
    }

    private static void copySplitAsset(int id, String extension) {
        try {
            if (DEV_BUILD) System.out.println("### copySplitAsset: "+id);
            OutputStream out = new FileOutputStream(assetPath+id+extension);
            //---------- load asset parts
            int cnt=0;
            // Parts are named f<id>_x0, f<id>_x1 and so on, and each one is appended in order to a
            // single output file.
            InputStream in = assetManager.open("f"+id+"_x"+cnt);
            boolean readMore=true;
            while (readMore) {
                byte[] buffer = new byte[1024];
                int read;
                while((read = in.read(buffer)) != -1){
                    out.write(buffer, 0, read);
                }
                in.close();
                in = null;
                cnt++;
                // The first part name that fails to open ends the loop, so part numbers must be
                // contiguous; after a gap, every later part is left out.
                try {
                    in = assetManager.open("f" + id + "_x" + cnt);
                }
                catch (Exception ex) {
                    readMore = false;
                }
            }
            out.flush();
            out.close();
            if (DEV_BUILD) System.out.println("### copied "+assetPath+id);
        } catch(Exception e) {
            System.out.println("### getResourcePath error");
            e.printStackTrace();
        }
    }

    private static void copyAsset(int id, String extension) {
        // Images ignore the extension and are written by exportImage in a raw pixel format.
        if (isImage(id)) {
            exportImage(id);
        }
        else {
            try {
                if (DEV_BUILD) System.out.println("### copyAsset: " + id);
                try {
                    // Probes for a first part: if it opens, the asset is split into parts; if it
                    // fails, the catch copies the single asset "f" plus the id instead.
                    InputStream is = assetManager.open("f" + id + "_x0");
                    is.close();
                    copySplitAsset(id, extension);
                } catch (Exception e) {
                    //full asset
                    try (InputStream in = assetManager.open("f" + id);
                         OutputStream out = new FileOutputStream(assetPath + id + extension)) {
                        copyFile(in, out);
                        out.flush();
                    }
                    if (DEV_BUILD) System.out.println("### copied " + assetPath + id);
                }
            } catch (Exception e) {
                System.out.println("### getResourcePath error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies until end of stream in 1 KB chunks; neither stream is closed here, because the
     * callers own them.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

	/**
	 * Each sound call delegates to soundManager, which must be assigned beforehand.
	 */
	public static void loadSoundClip(int resId) {
		soundManager.loadSoundClip(resId);
	}
	
	public static void playSoundClip(int resId) {
		soundManager.playSoundClip(resId);
	}
	
    public static void loadSound(int resId) {
        soundManager.load(resId);
    }

    public static void playSound(int resId) {
        soundManager.play(resId);
    }

    public static void stopAllSounds() {
        soundManager.stopAll();
    }

	public static void pauseSound() {
        soundManager.pauseMedia();
	}
	
	public static void resumeSound() {
        soundManager.resumeMedia();
	}

	/**
     * Call web page
     * @param url
     */
    public static void openURL(String url){
        if (DEV_BUILD) System.out.println("open url");

        // Opens the URL with any app that handles ACTION_VIEW; startActivity throws if no app
        // does.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void openHomeURL(){
        if (DEV_BUILD) System.out.println("open url");
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.studio-home.example"));
        context.startActivity(intent);
    }
	
    /**
     * Call main market
     */
    public static void openMarket() {
        if (DEV_BUILD) System.out.println("open market");
		// The market URL comes from the activity, which must implement ExtActivity.
		String marketUrl = ((ExtActivity)context).getMarketUrl();
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        context.startActivity(goToMarket);
    }

	public static int updateAvailable() {
		return ((ExtActivity)context).getUpdateVersion();
	}

    public static int gpl() {
        return ll;
    }

    public static void cgpl() {
        // Sets ll to -11, which gpl then returns, before passing the call on to the activity.
        ll=-11;
        ((ExtActivity)context).cgpl();

        if (DEV_BUILD) System.out.println("/////////////+++++++++++++++++++++ cgpl()");
    }

    private static void exportImage(int id) {
        if (DEV_BUILD) System.out.println("-----> exportImage: "+id);
        try {
            // Output layout: the bytes 1, 2, 3, 4 as a tag, width and height as little-endian
            // ints, then each pixel as R, G, B, A. A 2x2 image makes 4+8+16 = 28 bytes.
            InputStream is = assetManager.open("f"+id);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            int w=bmp.getWidth();
            int h=bmp.getHeight();
            int size=w*h;
            int pix[] = new int[size];
            // getPixels yields ARGB ints row by row, with stride w.
            bmp.getPixels(pix,0,w,0,0,w,h);

            DataOutputStream out = new DataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(assetPath+id)));
            //tag
            out.writeByte(1);
            out.writeByte(2);
            out.writeByte(3);
            out.writeByte(4);
            writeIntLE(out, w);
            writeIntLE(out, h);
            for (int i=0;i<pix.length;i++) {
                writeIntRGBA(out, pix[i]);
            }
            is.close();
            out.flush();
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

   public static void writeIntLE(DataOutputStream out, int val) throws Exception {
       // Writes the low byte first, so 0x01020304 becomes 04 03 02 01. Shifting left then right
       // isolates one byte, and the byte cast drops the sign-extended bits.
       out.writeByte((byte)((val<<24)>>24));
       out.writeByte((byte)((val<<16)>>24));
       out.writeByte((byte)((val<<8)>>24));
       out.writeByte((byte)(val>>24));
    }

    public static void writeIntRGBA(DataOutputStream out, int val) throws Exception {
        // Reorders ARGB to RGBA, so 0x80FF0000 is written as FF 00 00 80.
        byte a=(byte)(val>>24);
        byte r=(byte)((val<<8)>>24);
        byte g=(byte)((val<<16)>>24);
        byte b=(byte)((val<<24)>>24);
        out.writeByte(r);
        out.writeByte(g);
        out.writeByte(b);
        out.writeByte(a);
    }

}
