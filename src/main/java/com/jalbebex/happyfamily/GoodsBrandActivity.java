/*
 * Shows one brand's goods as a paged list under a header built from the launching Intent's extras:
 * cover image, name, promotion text and its time range. GoodsTask fetches a page off the UI thread
 * by brand Id and currentPageIndex, and onPostExecute passes it to dispalyList and re-attaches the
 * footer click. The footer click advances the page and starts another task; the footer is taken
 * away once a page comes back short. The list field is shared between the activity and its
 * Adapter, and tapping a row opens GoodsDetailActivity for that item.
 */
package com.jalbebex.happyfamily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.jalbebex.happyfamily.dao.MethodService;
import com.jalbebex.happyfamily.entity.GoodsEntity;
import com.jalbebex.happyfamily.util.UrlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GoodsBrandActivity extends Activity {

	/**
	 * Row backgrounds alternate between these two colours by row position.
	 */
	private int[] colors = new int[] { -460813, 0xffffffff };
	private int Id;
	ArrayList<GoodsEntity> list;
	private TextView tv_msg;
	private ProgressBar loading;
	ImageLoadingListener animateFirstListener;
	private LinearLayout list_footer;
	/**
	 * Pages are numbered from 1; on page 1 the shared list is replaced, on later pages results are
	 * appended to it.
	 */
	int currentPageIndex = 1;
	int pageSize = 10;
	ListView listView;
	Adapter adapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	WindowManager wm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_layout);
		wm=getWindowManager();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showStubImage(R.drawable.defaul_small_icon)
				.showImageForEmptyUri(R.drawable.defaul_small_icon)
				.showImageOnFail(R.drawable.defaul_small_icon)
				.cacheOnDisc(true).build();
		// The launching Intent must carry extras with an int "Id"; it becomes the brandId of every
		// request.
		Id = this.getIntent().getExtras().getInt("Id");
		list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		animateFirstListener = new AnimateFirstDisplayListener();
		loading = (ProgressBar) list_footer.findViewById(R.id.loadingBar);
		list = new ArrayList<GoodsEntity>();
		listView = (ListView) findViewById(R.id.search_result_list);
		// The footer is added before any adapter is set, and the header is added in the Adapter
		// constructor, which on page 1 also runs before setAdapter.
		listView.addFooterView(list_footer);
		setTv_msg((TextView) list_footer.findViewById(R.id.tv_msg));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position 0 is the brand header
				if (position!=0){
					// Subtracting one maps a list position past the header to its index in list,
					// so position 3 opens list.get(2).
					startActivity(new Intent(GoodsBrandActivity.this,GoodsDetailActivity.class)
					.putExtra("Id", list.get(position-1).getGoodsId())
					.putExtra("op", list.get(position-1).getType()));
					
				}
			}
		});
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.actshowout, R.anim.actshowback);
			}
		});
		GoodsTask task = new GoodsTask();
		task.execute();
	}

	public void addHeader() {
			LinearLayout head=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.brand_title_layout, null);
			ImageView brand_cover_image=(ImageView)head.findViewById(R.id.brand_cover_image);
			// The cover is half as tall as the screen is wide: a 720-pixel-wide display gives a
			// 360-pixel-high image.
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, wm.getDefaultDisplay().getWidth()/2); 
			brand_cover_image.setLayoutParams(lp);
			imageLoader.displayImage(UrlManager.IMAGEBASEURL+getIntent().getExtras().getString("bigImage"),
					brand_cover_image, options,animateFirstListener);
			TextView txt_brand_name=(TextView) head.findViewById(R.id.txt_brand_name);
			TextView txt_activity_info=(TextView) head.findViewById(R.id.txt_activity_info);
			TextView txt_activity_time=(TextView) head.findViewById(R.id.txt_activity_time);
			txt_brand_name.setText(getIntent().getExtras().getString("name"));
			txt_activity_info.setText(getIntent().getExtras().getString("content"));
			// The time range is shown only when content is not the placeholder string and btime is
			// not "0"; a missing "content" or "btime" extra makes equals throw, and the catch
			// leaves the time blank.
			try {
			if(!getIntent().getExtras().getString("content").equals("暂无优惠信息")&&!getIntent().getExtras().getString("btime").equals("0")){
			txt_activity_time.setText(getIntent().getExtras().getString("btime")+" ~ "+getIntent().getExtras().getString("etime"));
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// addHeader runs for every page because each Adapter calls it; this check keeps a single
		// header in the list.
		if (listView.getHeaderViewsCount() <= 0) {
			listView.addHeaderView(head);
		}
	}
	/**
	 * BACK release finishes with the same slide animation as the back image, and the event still
	 * goes on to super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			finish();
			this.overridePendingTransition(R.anim.actshowout,
					R.anim.actshowback);
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Runs after each page arrives; setting a new listener replaces the old one, so a click still
	 * starts only one task.
	 */
	public void setUpListeners() {
		list_footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The page number is advanced before the task starts, because doInBackground reads
				// currentPageIndex when it builds the URL.
				currentPageIndex++;
				loading.setVisibility(View.VISIBLE);
				GoodsTask task = new GoodsTask();
				task.execute();
			}
		});
	}

	public void dispalyList(ArrayList<GoodsEntity> entityList) {
		// A new Adapter is made each page but only attached on page 1; later pages reach the
		// screen because the constructor appends into the shared list, which the attached adapter
		// reads once it is told of the change.
		adapter = new Adapter(entityList);
		if (currentPageIndex == 1) {
			listView.setAdapter(adapter);
		} else {
			((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		// A full page may mean more remain, so the footer stays as a load-more button; with
		// pageSize 10, 10 items keep it and 7 remove it. If the last page has exactly 10, one more
		// click fetches an empty page and then removes it.
		if (entityList.size() == pageSize) {
			loading.setVisibility(View.GONE);
			if (listView.getFooterViewsCount() == 0 && list_footer != null) {
				listView.addFooterView(list_footer);
			}
		} else {
			if (listView.getFooterViewsCount() > 0 && list_footer != null) {
				listView.removeFooterView(list_footer);
			}
		}
	}

	public void setTv_msg(TextView tv_msg) {
		this.tv_msg = tv_msg;
	}

	public TextView getTv_msg() {
		return tv_msg;
	}

	public class Adapter extends BaseAdapter {
		private LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Building the adapter has side effects: it adds the header, clears list on page 1 and
		 * appends result.
		 */
		public Adapter(ArrayList<GoodsEntity> result) {
			addHeader();
			if (currentPageIndex == 1) {
				list = new ArrayList<GoodsEntity>();
			}
			list.addAll(result);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Counts only goods; the wrapping adapter adds the header and footer rows.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows reuse the ViewHolder stored in their tag, so views are looked up once
			// per row view.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.sreach_result_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.getGoodsName().setText(list.get(position).getGoodsName());
			viewHolder.getNowPrice().setText("￥"+list.get(position).getNowPrice());
			viewHolder.getGoodsgOriginalPrice().setText("￥"+list.get(position).getOriginalPrice());
			// The original price is struck through and shown only for goods of type 0; other types
			// hide it.
			viewHolder.getGoodsgOriginalPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (list.get(position).getType()==0) {
				viewHolder.getGoodsgOriginalPrice().setVisibility(View.VISIBLE);
			}else {
				viewHolder.getGoodsgOriginalPrice().setVisibility(View.GONE);
			}
			imageLoader.displayImage(UrlManager.IMAGEBASEURL
					+ list.get(position).getGoodsImageUrl(),
					viewHolder.getGoodsPicture(), options,
					animateFirstListener);
			// Even positions take colors[0] and odd ones colors[1], opaque white.
			convertView.setBackgroundColor(colors[position % 2]);
			return convertView;

		}
	}

	/**
	 * Each getter looks up its view on first use and keeps it for later calls.
	 */
	public class ViewHolder {
		private View baseView;
		private TextView goodsName;
		private ImageView goodsPicture;
		private TextView goodsIntroduce;
		private TextView goodsOriginalPrice;
		private TextView goodsNowPrice;

		public ViewHolder(View view) {
			this.baseView = view;
		}

		public TextView getGoodsName() {
			if (goodsName == null) {
				goodsName = (TextView) baseView.findViewById(R.id.goods_name);
			}
			return goodsName;
		}

		public ImageView getGoodsPicture() {
			if (goodsPicture == null) {
				goodsPicture = (ImageView) baseView
						.findViewById(R.id.goods_picture);
			}
			return goodsPicture;
		}

		public TextView getGoodsgOriginalPrice() {
			if (goodsOriginalPrice == null) {
				goodsOriginalPrice = (TextView) baseView
						.findViewById(R.id.goods_original_price);
			}
			return goodsOriginalPrice;
		}
		public TextView getNowPrice() {
			if (goodsNowPrice == null) {
				goodsNowPrice = (TextView) baseView
						.findViewById(R.id.goods_now_price);
			}
			return goodsNowPrice;
		}
	}

	class GoodsTask extends AsyncTask<String, android.R.integer, ArrayList<GoodsEntity>> {

		@Override
		protected ArrayList<GoodsEntity> doInBackground(String... params) {
			// With Id 5 on page 2 this gives "&a=brandProList&pageSize=10&brandId=5&pageCurr=2".
			String q_url = "&a=brandProList&pageSize=" + pageSize + "&brandId="
					+ Id + "&pageCurr=" + currentPageIndex;
			ArrayList<GoodsEntity> list =MethodService.getBrandGoodsList(q_url);
			return list;
		}
		@Override
		protected void onPostExecute(ArrayList<GoodsEntity> result) {
			// Runs on the UI thread, so the list and footer can be changed here.
			super.onPostExecute(result);
			dispalyList(result);
			setUpListeners();
		}

	}


	/**
	 * Fades an image in over 1100 ms only the first time its URI finishes loading; the static list
	 * keeps the URIs for the life of the process, across activity instances.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 1100);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
