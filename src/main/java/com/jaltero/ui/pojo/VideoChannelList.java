/*
 * Lazily created single catalogue of five video channels, built on the first getIntance call and
 * reused afterwards.
 */
package com.jaltero.ui.pojo;

public class VideoChannelList extends ChannelList{
	
	static VideoChannelList instance;

	public static VideoChannelList getIntance() {
		if (instance == null) {
			instance = new VideoChannelList();
		}
		return instance;
	}
	
	private VideoChannelList(){
		
		// All five entries share the ID "10003", so only the list index or the name tells them
		// apart.
		this.addItem("10003", "精选");
		this.addItem("10003", "新闻联播");
		this.addItem("10003", "社会传真");
		this.addItem("10003", "都市现场");
		this.addItem("10003", "晚间800");
	}

}
