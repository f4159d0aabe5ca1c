/*
 * Feeds the rows of a bid-record list from the static BidAmountListActivity.bidAmountList, which
 * the adapter reads on each call and never copies. getView inflates the bidamountitem layout only
 * for a new row and keeps its views in a BidAmountHolder stored as the row's tag. On reuse it
 * refills those views with the record's date, state, amount and user name. Tapping a row's info
 * image opens BidAmountInfoActivity for result with that record's id and the activity's static
 * user name.
 */
package com.melrolio.bidHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolio.activity.R;
import com.melrolio.activity.bid.BidAmountInfoActivity;
import com.melrolio.activity.bid.BidAmountListActivity;
import com.melrolio.activity.parent.MyListView;
import com.melrolio.api.vo.BidAmountInfo;

/**投标记录管理类
 */
public class BidAmountListViewAdapater extends BaseAdapter {
	
	private Activity hActivity;

	public BidAmountListViewAdapater(MyListView bidAmountListView , Activity ac) {
		hActivity = ac;
	}
	
	@Override
	public int getCount() {
		return BidAmountListActivity.bidAmountList.size();
	}

	@Override
	public Object getItem(int position) {
		return BidAmountListActivity.bidAmountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		BidAmountHolder bh;
		// Only a new row is inflated, with no parent; its views are found once and kept in a
		// BidAmountHolder set as the row's tag.
		if (convertView == null) {
			convertView = BidAmountListActivity.mInflater.inflate(
					R.layout.bidamountitem, null);

			bh = new BidAmountHolder();

			bh.amountDate = (TextView) convertView.findViewById(R.id.amount_date);
			bh.amountState = (TextView) convertView.findViewById(R.id.amount_state);
			bh.amountMoney= (TextView) convertView.findViewById(R.id.amount_money);
			bh.amountName = (TextView) convertView.findViewById(R.id.amount_name);

			bh.infoImageView = (ImageView) convertView.findViewById(R.id.bidamount_info);

			convertView.setTag(bh);
		} else {
			bh = (BidAmountHolder) convertView.getTag();
		}
		
		BidAmountInfo bdAmountInfo = BidAmountListActivity.bidAmountList.get(position);
		if(bdAmountInfo != null){
			bh.amountDate.setText(bdAmountInfo.getbDate());
			bh.amountState.setText(bdAmountInfo.getBidState());
			bh.amountMoney.setText(bdAmountInfo.getBidMoney());
			bh.amountName.setText(bdAmountInfo.getbUserName());
			
			// The listener is replaced on every bind, so a recycled row opens the record at its
			// current position.
			bh.infoImageView.setOnClickListener(new View.OnClickListener() {//查看投标详情
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// getBaId must hold a decimal integer string, since Integer.parseInt throws
					// otherwise; for example "42" is sent as the int 42 under "Id".
					bundle.putInt("Id",Integer.parseInt(BidAmountListActivity.bidAmountList.get(position).getBaId()));
					bundle.putString("UserName",BidAmountListActivity.userName) ;
					Intent intent = new Intent(hActivity,BidAmountInfoActivity.class);
					intent.putExtra("BidAmountInfo", bundle);
					hActivity.startActivityForResult(intent, 100);
					
				}
			});
		}

		return convertView;
	}
	
	
	
}
