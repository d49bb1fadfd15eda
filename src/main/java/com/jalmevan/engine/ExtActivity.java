/*
 * Callbacks that EngineLib reaches by casting its activity context to this type.
 */
package com.jalmevan.engine;

public interface ExtActivity {
	
	public void showAd();
	public void hideAd();
	public String getMarketUrl();
	public int getUpdateVersion();
	public void cgpl();
}
