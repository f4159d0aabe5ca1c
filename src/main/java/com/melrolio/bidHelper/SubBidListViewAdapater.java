/*
 * Binds each row of the bid-record list from the static SubBidListActivity.subBidList, showing
 * date, bid amount, status, user name and real amount as plain text. Rows are recycled through a
 * SubBidHolder in the view tag, and no click handling is attached.
 */
package com.melrolio.bidHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrolio.activity.R;
import com.melrolio.activity.bid.SubBidListActivity;
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.vo.SubBidInfo;

/**
 * 投标记录列表适配器
 * 
 *
 */
public class SubBidListViewAdapater extends BaseAdapter{
	

	public SubBidListViewAdapater(MyListView listView) {
		super();

	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Reads the shared static list on each call; the adapter keeps no copy.
		return SubBidListActivity.subBidList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return SubBidListActivity.subBidList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across list changes.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		SubBidHolder sh = null;
		// Only a new row costs an inflation and the five findViewById lookups; recycled rows reuse
		// the holder from the tag.
		if(convertView == null){
			convertView = SubBidListActivity.mInflater.inflate(R.layout.subbiditem, null);
			sh = new SubBidHolder();
			
			sh.txt_bidDate = (TextView)convertView.findViewById(R.id.bidsub_date);
			sh.txt_bidMoney   = (TextView)convertView.findViewById(R.id.bidsub_bidmoney);
			sh.txt_bidStatus= (TextView)convertView.findViewById(R.id.bidsub_status);
			sh.txt_bidUser = (TextView)convertView.findViewById(R.id.bidsub_username);
			sh.txt_realMoney = (TextView)convertView.findViewById(R.id.bidsub_realmoney);

			convertView.setTag(sh);
		}
		else{
			sh = (SubBidHolder)convertView.getTag();
		}
		
		//为view对象组件元素赋值
		SubBidInfo subBid = SubBidListActivity.subBidList.get(position);
		// Nothing is written for a null entry, so the row keeps whatever its views last held.
		if(subBid != null){
			sh.txt_bidDate.setText(subBid.getBidDate());
			sh.txt_bidMoney.setText(subBid.getBidMoney());
			sh.txt_bidStatus.setText(subBid.getBidStatus());
			sh.txt_bidUser.setText(subBid.getUserName());
			sh.txt_realMoney.setText(subBid.getRealMoney());
			
		}
		
		return convertView;
	}

}
