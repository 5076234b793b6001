/*
 * Holds one category entry built from the category response: thumbnail URL, display name and
 * category id, all stored as strings.
 */
package com.mileno.christian_wallpaper_hd.pub;

public class CategoryListInfo
{
	private String url;
	private String name;
	private String id;
	public CategoryListInfo()
	{
		
	}
	/**
	 * The third argument becomes the id that getCgId returns.
	 */
	public CategoryListInfo(String url,String name,String cgid)
	{
		this.url = url;
		this.name = name;
		this.id = cgid;
	}
	public String getCgId() {
		return id;
	}
	
	public void setCgId(String cgId) {
		this.id = cgId;
	}
	public String getUrl() {
		return url;
	}
	
	public String getName() {
		return name;
	}	
	
	public void setUrl(String url) {
		this.url = url;
	}
	public void setName(String name) {
		this.name = name;
	}
}
