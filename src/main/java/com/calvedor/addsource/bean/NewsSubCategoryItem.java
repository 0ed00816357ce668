/*
 * Sub-category entry that holds a categoryId, its own subcategoryId and a selected flag in
 * addition to what NewsDBItem keeps. The six-argument constructor fills all three, while the
 * no-arg constructor leaves them null until their setters are called.
 */
package com.calvedor.addsource.bean;

public class NewsSubCategoryItem extends NewsDBItem {
	public Integer categoryId;
	private Integer subcategoryId;
	public Integer selected;
	
	public NewsSubCategoryItem(){
		super();
	}
	
	public NewsSubCategoryItem(int uid, String cname, int orderId, int cid, int scid, int selected){
		
		super(uid,cname,orderId);
		categoryId = cid;
		subcategoryId = scid;
		this.selected = selected; 

	}

	/**
	 * Unboxes categoryId, so calling this on an item from the no-arg constructor before
	 * setCategoryId throws NullPointerException.
	 */
	public int getCategoryId() {
		return categoryId;
	}



	public Integer getSelected() {
		return selected;
	}


	public void setCategoryId(int value) {
		this.categoryId = value;
	}


	public void setSelected(Integer value) {
		this.selected = value;
	}


	@Override
	public String toString() {
		return "NewsCategoryItem [id=" + id + ", name=" + name + ", selected="
				+ selected + "]";
	}
	public Integer getSubcategoryId() {
		return subcategoryId;
	}


	public void setSubcategoryId(Integer subcategoryId) {
		this.subcategoryId = subcategoryId;
	}
}
