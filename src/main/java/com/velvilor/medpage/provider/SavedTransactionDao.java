/*
 * Records save and unsave actions as rows in SavedTransactionsTable and mirrors them into channel
 * 70003 through ItemListStore. saveTransaction records one action and applies it at once, while
 * onContentLoaded bulk inserts a batch and then calls syncTransactions, which applies the latest
 * transaction per item and deletes the superseded rows.
 */
package com.velvilor.medpage.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.data.DatabaseMapper;
import com.velvilor.medpage.datamodel.storage.ContentUris2;
import com.velvilor.medpage.dto2.SavedItemTransaction;
import com.velvilor.medpage.data.source.ContentListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SavedTransactionDao implements ContentListener {
	private static final Uri savedTransactionUri = ContentUris2.buildPathUri("SavedTransactionsTable");
	private final ContentResolver resolver;
	public SavedTransactionDao() {
		this.resolver = ServiceLocator.getContentResolver();
	}

	/* applies the latest transaction of each item to the saved channel and deletes the older ones */
	private void syncTransactions() {
		// Ascending transactionDate order makes the last put for an item the newest, so later rows
		// replace earlier ones in the map.
		Cursor cursor = resolver.query(savedTransactionUri, null, null, null, "transactionDate");
		if (cursor == null) return;

		HashMap<Integer, SavedItemTransaction> activeTransactionsByItem = new HashMap<>();
		SavedItemTransaction savedItemTransaction, tmpTransaction;
		ArrayList<Integer> duplicateTransactions = new ArrayList<>();
		int transactionKey;

		if (cursor.moveToFirst()) {
			int tid = cursor.getColumnIndex("_id");
			int iid = cursor.getColumnIndex("itemId");
			int ttype = cursor.getColumnIndex("transactionType");
			int titid = cursor.getColumnIndex("typeID");

			int tdate = cursor.getColumnIndex("transactionDate");
			do {
				transactionKey = cursor.getInt(iid);

				savedItemTransaction = new SavedItemTransaction(
						cursor.getInt(tid),
						transactionKey,
						cursor.getInt(ttype),
						cursor.getInt(titid),
						new Date(cursor.getLong(tdate))
				);
				// put returns the transaction it replaced, whose id is queued for deletion; rows 5
				// then 9 for one item leave 9 active and delete 5.
				tmpTransaction = activeTransactionsByItem.put(transactionKey, savedItemTransaction);
				if(tmpTransaction != null) {
					duplicateTransactions.add(tmpTransaction.getSavedItemId());
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		ItemListStore itemListStore = new ItemListStore();
		for(SavedItemTransaction i : activeTransactionsByItem.values()) {
			// Type 1 adds the item to channel 70003; any other type removes it.
			if(i.getTransactionType() == 1) {
				itemListStore.addItemToChannel(i.getItemId(), 70003);
			} else {
				itemListStore.removeItemFromChannel(i.getItemId(), 70003);
			}
		}

		if(duplicateTransactions.size() > 0) {
			for(int i : duplicateTransactions) {

				// Each superseded row is deleted with its own call, selected by its integer id.
				resolver.delete(savedTransactionUri, "_id=" + i, null);
			}
		}
	}

	public void clearTransactions() {
		resolver.delete(savedTransactionUri, null, null);
	}

	public void saveTransaction(long itemId, int typeId, boolean isSave) {
		ContentValues contentValues = DatabaseMapper.buildTransactionValues(itemId, typeId, isSave);
		resolver.insert(savedTransactionUri, contentValues);
		ItemListStore itemListStore = new ItemListStore();
		if(isSave) {
			itemListStore.addItemToChannel(itemId, 70003);
		} else {
			itemListStore.removeItemFromChannel(itemId, 70003);
		}
		resolver.notifyChange(ItemListStore.orderedItemsUri,null);
	}

	@Override
	public void onContentLoaded(List<SavedItemTransaction> items) {
		// A null or empty batch is ignored, so no insert or sync runs.
		if(items == null || items.size() == 0) return;
		ContentValues[] itemValues = DatabaseMapper.buildTransactionsValues(items);
		resolver.bulkInsert(savedTransactionUri, itemValues);
		syncTransactions();
	}
}
