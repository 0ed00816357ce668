/*
 * Category entry for one news source. NewsCategoryManage passes the source id as the first
 * constructor argument and sets hasSubCategory to 1 when sub-categories follow the entry in the
 * portal list, otherwise 0. It sets selected to 1 whenever it saves the item.
 */
package com.calvedor.addsource.bean;

public class NewsCategoryItem extends NewsDBItem {
	public Integer selected;
	private Integer categoryId;
	private Integer hasSubCategory;
	
	public NewsCategoryItem(){
		super();
	}
	
	public NewsCategoryItem(int uid, String cname, int orderId, int cid, int hsc, int selected){
		
		super(uid,cname,orderId);
		categoryId = cid;
		hasSubCategory = hsc;
		this.selected = selected; 

	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "NewsCategoryItem [id=" + id + ", name=" + name + ", selected="
				+ selected + "]";
	}

	public Integer getHasSubCategory() {
		return hasSubCategory;
	}

	public void setHasSubCategory(Integer hasSubCategory) {
		this.hasSubCategory = hasSubCategory;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

}
