package com.calvedor.addsource.bean;

/**
 * A row of the source, category or sub-category tables: its id, shown name and place in the
 * user's order.
 */
public class NewsDBItem {
	public Integer id;
	public String name;
	public Integer orderId;

	public NewsDBItem() {
	}

	public NewsDBItem(int id, String name, int orderId) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
