// Stand-in for the Baidu location SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
