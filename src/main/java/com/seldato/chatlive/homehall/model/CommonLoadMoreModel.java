/*
 * Footer list item that shows load-more progress: a spinner while loading, then a text line saying
 * the load finished or failed. The load-more start, complete and failure callbacks each cast the
 * generic holder to this model's holder and switch which of the two views is visible. The holder
 * comes from an anonymous factory that looks up the progress bar and text view once for each
 * inflated view.
 */
package com.seldato.chatlive.homehall.model;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.AdapterModel;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;

/**
 * 公用的加载更多
 */

public class CommonLoadMoreModel extends AdapterModel {

	@Override
	public int getSpanSize(int index, int totalCount, int pagePosition) {
		return index;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.load_more_layout;
	}

	@NonNull
	@Override
	public CementAdapter.ViewHolderFactory<CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder> getViewHolderFactory() {
		// The factory is declared raw, so create returns the base holder type, while createHolder
		// returns the concrete holder that the casts below rely on.
		return new CementAdapter.ViewHolderFactory() {
			@NonNull
			@Override
			public CementViewHolder create(@NonNull View view) {
				return createHolder(view);
			}

			@NonNull
			public CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder createHolder(@NonNull View view) {
				return new CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder(view);
			}
		};
	}

	@Override
	public void onLoadMoreStart(@NonNull CementViewHolder holder) {
		showLoading((CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder) holder);
	}

	@Override
	public void onLoadMoreComplete(@NonNull CementViewHolder holder) {
		showLoaded((CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder) holder);
	}

	@Override
	public void onLoadMoreFailed(@NonNull CementViewHolder holder) {
		showLoadFailed((CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder) holder);
	}

	//loading 状态
	public void showLoading(@NonNull CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder holder) {
		holder.textView.setText("努力加载中…");

		// The text is set but then hidden, so only the spinner shows; the completed and failed
		// states overwrite the text before showing it again.
		holder.textView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
	}

	//已加载完成
	public void showLoaded(@NonNull CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder holder) {
		// Text and spinner visibility are switched together, so only one of the two is visible at
		// a time.
		holder.textView.setVisibility(View.VISIBLE);
		holder.textView.setText("加载完成");

		holder.progressBar.setVisibility(View.GONE);
	}

	//加载失败
	public void showLoadFailed(@NonNull CommonLoadMoreModel.ChatRoomAllUserLoadMoreHolder holder) {
		holder.textView.setVisibility(View.VISIBLE);
		holder.textView.setText("加载更多失败");

		holder.progressBar.setVisibility(View.GONE);
	}

	static class ChatRoomAllUserLoadMoreHolder extends CementViewHolder {
		private ProgressBar progressBar;
		private TextView textView;

		ChatRoomAllUserLoadMoreHolder(View view) {
			super(view);
			this.progressBar = view.findViewById(R.id.load_more_progressbar);
			this.textView = view.findViewById(R.id.load_more_tv);
		}
	}
}
