/*
 * Lazily created single catalogue of seven news channels, filled in a fixed order when getIntance
 * first runs and reused on every later call.
 */
package com.jaltero.ui.pojo;

public class NewsChannelList extends ChannelList{

	static NewsChannelList instance;
	
	
	private NewsChannelList(){
		
		// Insertion order here is the order getList returns; every entry keeps position 0.
		this.addItem("10013", "热点");
		this.addItem("10002", "独家");
		this.addItem("10015", "时政");
		this.addItem("10016", "经济");
		this.addItem("10017", "社会");
		this.addItem("10009", "娱体");
		this.addItem("10020", "深度");
	}
	
	
	/**
	 * The first call builds the instance; later calls return that same object.
	 */
	public static NewsChannelList getIntance(){
		if(instance == null){
			instance = new NewsChannelList();
		}
		return instance;
	}
}
