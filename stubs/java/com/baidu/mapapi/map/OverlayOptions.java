// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.map;

/** What an overlay is made from. */
public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
