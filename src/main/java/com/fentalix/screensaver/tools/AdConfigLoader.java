/*
 * Provides fade and slide animations for the picture and ad display, and fetches an ad
 * configuration over HTTP with two fallback sources. The static animation helpers build an Android
 * animation, set its duration and hand its end-of-animation work to a listener object built from
 * the passed item or switcher. loadAdConfig builds the main query from the static AdParams values,
 * downloads it and parses it. When that parse yields null, it tries a first standby source and
 * then a second one. It returns null if all three fail.
 */
package com.fentalix.screensaver.tools;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;

import com.fentalix.ad.wrapper.AdConfig;
import com.fentalix.ad.wrapper.AdConfigParser;
import com.fentalix.ad.wrapper.AdDownloader;
import com.fentalix.ad.wrapper.AdLogger;
import com.fentalix.ad.wrapper.AdManager;
import com.fentalix.ad.wrapper.AdParams;
import com.fentalix.screensaver.content.data.PictureItem;

/**
 * 广告加载工具类
 */
public class AdConfigLoader {
	
	/**
	 * Both fields stay null when the no-argument constructor is used.
	 */
	private Context context;
	private AdManager adManager;
	
	public AdConfigLoader(){}
	
	public AdConfigLoader(Context context){
		this.context = context;
		adManager = new AdManager();
	}

	/**
	 * 创建渐变动画
	 * @param pictureItem
	 * @return 渐变动画
	 */
	public static AlphaAnimation createFadeInAnimation(final PictureItem pictureItem){
		// Fades from fully transparent (0) to opaque (1) over 1000 ms, with a listener built
		// around pictureItem.
		AlphaAnimation  fadeInAnimation =  new AlphaAnimation(0, 1);  
        fadeInAnimation.setDuration(1000);  
        fadeInAnimation.setAnimationListener(new ViewRefreshListener(pictureItem));
        return fadeInAnimation;
	}

	/**
	 * 向上滑动广告背景
	 * @param switcher 待滑动view
	 * @param distance 滑动距离
	 */
	public static void slideUp(final ImageSwitcher switcher, int screenHeight, int distance){
		// Moves the switcher up by distance pixels (negative y delta) over 500 ms.
		// TranslateAnimation moves only the drawing, not the layout position, so the listener
		// receives the same distance.
		TranslateAnimation animation = new TranslateAnimation( 0, 0, 0, -distance);
		animation.setDuration(500);  
        switcher.startAnimation(animation);
        animation.setAnimationListener(new SwitcherOffsetListener(switcher, distance));
        switcher.startAnimation(animation);
	}
	
	/**
	 * 向下滑动广告背景
	 * @param switcher 待滑动view
	 * @param distance 滑动距离
	 */
	public static void slideDown(final ImageSwitcher switcher, int screenHeight, int distance){
		// Mirror of slideUp with a positive y delta: it moves down by distance pixels over 500 ms,
		// and the reset listener receives only the switcher.
		TranslateAnimation animation = new TranslateAnimation( 0, 0, 0, distance);
		animation.setDuration(500);  
		animation.setAnimationListener(new SwitcherResetListener(switcher));
        switcher.startAnimation(animation);
	}
	
	public AdConfig loadAdConfig() {
		AdConfig adConfig = null;
		// The AdParams values are concatenated as they are, with no URL encoding, so a value
		// containing & or a space changes the query.
		String adConfigUrl = "http://ads.example/adXml.mobi?appId=" + AdParams.appId + "&marketId=" + AdParams.marketId
				+ "&mobileId=" + AdParams.mobileId + "&version=" + AdParams.version;
		
		if (adConfigUrl == null) {
			AdLogger.error(this, "合成服务器网址出错，请检查AndroidManifest.xml中的广告串号和渠道配置");
		} else {
			AdLogger.info(this, "从服务器获取广告配置参数，网址如下：");
			AdLogger.info(this, adConfigUrl);
			// Whatever download returns goes straight to the parser; only a null result from the
			// parser moves on to the standby sources.
			String configXml = AdDownloader.download(adConfigUrl);
			AdConfig serverAdConfig = AdConfigParser.parse(configXml);
			if (serverAdConfig != null) {
				adConfig = serverAdConfig;
			} else {
				AdLogger.warn(this, "服务器内容有误");
				String standbyAdConfigUrl1 = "http://backup1.example/ad/AdvertisingControl.xml";
				AdLogger.info(this, "使用备用方案1，网址如下：");
				AdLogger.info(this, standbyAdConfigUrl1);
				String standbyAdConfigXml1 = AdDownloader.download(standbyAdConfigUrl1);
				// Both standby sources are read with parseStandby rather than parse.
				AdConfig standbyAdConfig = AdConfigParser.parseStandby(standbyAdConfigXml1);
				if (standbyAdConfig != null) {
					adConfig = standbyAdConfig;
				} else {
					AdLogger.warn(this, "备用方案1有误");
					String standbyAdConfigUrl2 = "http://backup2.example/xml/AdvertisingControl.xml";
					
					AdLogger.info(this, "使用备用方案2，网址如下：");
					AdLogger.info(this, standbyAdConfigUrl2);
					String standbyAdConfigXml2 = AdDownloader.download(standbyAdConfigUrl2);
					AdConfig standbyAdConfig2 = AdConfigParser.parseStandby(standbyAdConfigXml2);
					if (standbyAdConfig2 != null) {
						adConfig = standbyAdConfig2;
					} else {
						AdLogger.warn(this, "备用方案2有误");
					}
				}
			}
		}
		
		// Null when all three sources failed, so callers must handle a missing configuration.
		return adConfig;
	} 

	
}
