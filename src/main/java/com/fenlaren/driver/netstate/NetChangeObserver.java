/*
 * Empty-bodied network callbacks, so a subclass overrides only the disconnect or connect event it
 * needs.
 */
package com.fenlaren.driver.netstate;

public class NetChangeObserver {
	
	/**
	 *@description 网络断开回调
	 */
	public void onDisConnect(){}
	
	/**
	 *@description 网络连接后（wifi或移动网络）回调
	 */
	public void onConnect(NetWorkUtil.NetType type){}	
}
