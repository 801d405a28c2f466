/*
 * Holds two lists of SpecialEntity items, special and sale, that dbHelper writes into its main
 * table and reads back split by that table's type column.
 */
package com.jalbebex.happyfamily.entity;

import java.util.ArrayList;

public class UnionEntity {
	private ArrayList<SpecialEntity> specialList;
	private ArrayList<SpecialEntity> saleList;
	
	public ArrayList<SpecialEntity> getSpecialList() {
		return specialList;
	}
	public void setSpecialList(ArrayList<SpecialEntity> specialList) {
		this.specialList = specialList;
	}
	public ArrayList<SpecialEntity> getSaleList() {
		return saleList;
	}
	public void setSaleList(ArrayList<SpecialEntity> saleList) {
		this.saleList = saleList;
	}
}
