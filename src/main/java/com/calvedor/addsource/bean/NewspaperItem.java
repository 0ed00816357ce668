/*
 * A news source row with a selected flag, where the managers store 1 for shown sources and 0 for
 * hidden ones; toString leaves out orderId.
 */
package com.calvedor.addsource.bean;

public class NewspaperItem extends NewsDBItem {
	public Integer selected;

	public NewspaperItem() {

	}

	public NewspaperItem(int id, String name, int orderId, int selected) {
		super(id, name, orderId);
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
		return "NewspaperItem [id=" + id + ", name=" + name + ", selected="
				+ selected + "]";
	}

}
