/*
 * Keeps an in-memory copy of data elements, with one Hashtable per numeric data type keyed by
 * element id, optionally backed by a SqliteElementStore. Each table is filled from the store the
 * first time it is used. A write goes to memory first and then, when asked, to the store, and each
 * change is reported to the RequestDispatcher with a snapshot of that type's elements. Call
 * setStore before any table is touched, because a table is read from the store only while its slot
 * is still null.
 */
package com.valvarel.abilities.storage;

import com.valvarel.core.RequestDispatcher;
import com.valvarel.core.models.BaseDataElement;
import com.valvarel.core.models.NetworkTask;

import java.util.Enumeration;
import java.util.Hashtable;

public class ElementCache {

	private SqliteElementStore store;
	
	/**
	 * The index is the data type, so valid types are 0 to 4, and a null slot means that type has
	 * not been loaded yet.
	 */
	private Hashtable[]        tables          = new Hashtable[5];
	private RequestDispatcher listener        = null;
	
	public ElementCache(RequestDispatcher aListener) {
		this.listener = aListener;
	}
	
	/**
	 * Does nothing when task is null, so calls made without a task change data with no callback.
	 * Otherwise it hands the listener a fresh array copy of the table, or null for type -1.
	 */
	private void notifyListener(int type,NetworkTask task) {
		if(task != null){
			// 构建一个新的list
			BaseDataElement[] result = null;
			// -1 means all tables were cleared
			if(type != -1){
				result = new BaseDataElement[tables[type].values().size()];
				tables[type].values().toArray(result);
			}
			
			if(this.listener != null){
				this.listener.submit(type, result, task);
			}
		}
	}
	
	/**
	 * Always replaces the slot with a new table, discarding in-memory entries that were never
	 * stored. With no store, or a store that returns nothing, the table stays empty.
	 */
	private void loadTable(int type) {
		tables[type] = new Hashtable();
		if (store != null) {
			BaseDataElement[] source = store.loadAll(type);
			if (source != null) {
				int count = source.length;
				for (int i = 0; i < count; i++) {
					String key = source[i].getId();
					tables[type].put(key, source[i]);
				}
			}
		}
	}
	
	/**
	 * Inserts or overwrites by id. With store true, the row is written through replace, which
	 * deletes and then inserts.
	 */
	public void put(int dataType, BaseDataElement d, NetworkTask task, boolean store) {
		if (d != null && dataType >= 0 && dataType < tables.length) {
			// reload if null
			if (tables[dataType] == null) {
				loadTable(dataType);
			}
			synchronized (tables[dataType]) {
				tables[dataType].put(d.getId(), d);
			}
			// store in the database
			if (store && ElementCache.this.store != null) {
				ElementCache.this.store.replace(dataType, d);
			}
			
			notifyListener(dataType,task);
		}
	}
	
	public void putAll(int dataType, BaseDataElement[] source, NetworkTask task, boolean store) {
		// A null or empty array, or a type outside 0 to 4, is ignored and sends no notification.
		if (source != null && source.length > 0 && dataType >= 0 && dataType < tables.length) {
			// reload if null
			if (tables[dataType] == null) {
				loadTable(dataType);
			}
			synchronized (tables[dataType]) {
				for (int i = 0; i < source.length; i++) {
					tables[dataType].put(source[i].getId(), source[i]);
				}
			}
			// store in the database
			if (store && ElementCache.this.store != null) {
				ElementCache.this.store.replaceAll(dataType, source);
			}
			
			notifyListener(dataType, task);
		}
	}
	
	/**
	 * Null is ignored, so once a store is set it cannot be removed.
	 */
	public void setStore(SqliteElementStore astore) {
		if (astore != null) {
			store = astore;
		}
	}
	
	public void clear(NetworkTask task) {
		// Emptied tables stay loaded, so they are not read back from the store afterwards.
		synchronized (tables) {
			if (tables != null && tables.length > 0) {
				for (int i = 0; i < tables.length; i++) {
					if (tables[i] != null && tables[i].size() > 0)
						tables[i].clear();
				}
			}
		}
		if (store != null)
			store.clearAll();
		//clear cache
		notifyListener(-1,task);
	}
	
	/**
	 * Forces a reload from the store for each listed type, for example after setStore. A type
	 * outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public void loadTables(int[] types) {
		for (int i : types) {
			loadTable(i);
		}
	}
	
	/**
	 * Returns null, not an empty array, when the type is out of range or the table has no entries.
	 * Element order follows Hashtable enumeration and is unspecified.
	 */
	public BaseDataElement[] getElements(int dataType) {
		BaseDataElement[] result = null;
		if (dataType >= 0 && dataType < tables.length) {
			if (tables[dataType] == null) {
				loadTable(dataType);
			}
			if (tables[dataType].size() > 0) {
				result = new BaseDataElement[tables[dataType].size()];
				int i = 0;
				for (Enumeration e = tables[dataType].elements(); e
						.hasMoreElements();) {
					result[i] = (BaseDataElement) e.nextElement();
					i++;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same as put in memory, but persists through the store's update, which changes only an
	 * existing row with the same id.
	 */
	public void update(int dataType, BaseDataElement d, NetworkTask task, boolean store) {
		if (d != null && dataType >= 0 && dataType < tables.length) {
			// reload if null
			if (tables[dataType] == null) {
				loadTable(dataType);
			}
			synchronized (tables[dataType]) {
				tables[dataType].put(d.getId(), d);
			}
			// store in the database
			if (store && ElementCache.this.store != null) {
				ElementCache.this.store.update(dataType, d);
			}
			
			notifyListener(dataType, task);
		}
	}
}
