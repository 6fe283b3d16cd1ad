/*
 * A RecyclerView adapter that shows four avatar examples, one marked correct and three marked
 * wrong, chosen by an example type. setExampleType stores the type and refreshes the list. A
 * positive type yields four items; zero or a negative type yields none. Each holder picks its
 * mark, label and image URL from its position and the type, then loads a 120 by 120 scaled image
 * through Fresco.
 */
package com.seldato.chatlive.userinfo.upload;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.seldato.chatlive.R;
import com.seldato.chatlive.common.image.ImageUrls;
import com.quavatro.ingkee.base.ui.display.FrescoImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PortraitExampleAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts at 0, so the list stays empty until setExampleType is called with a positive value.
     */
    private int exampleType;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createHolder.
        bindHolder((PEViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @NonNull
    public PEViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, patchRedirect, false, 7602, new Class[]{ViewGroup.class, Integer.class}, PEViewHolder.class);
        if (result.isSupported) {
            return (PEViewHolder) result.result;
        }
        return new PEViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_portrait_example, null));
    }

    public void bindHolder(@NonNull PEViewHolder peViewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{peViewHolder, new Integer(position)}, this, patchRedirect, false, 7603, new Class[]{PEViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        peViewHolder.bind(position, exampleType);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at four to match the four labels and URL slots in the holder.
        return exampleType > 0 ? 4 : 0;
    }

    public void setExampleType(int exampleType) {
        if (PatchProxy.proxy(new Object[]{new Integer(exampleType)}, this, patchRedirect, false, 7604, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        this.exampleType = exampleType;
        // A full refresh is needed because the item count jumps between 0 and 4.
        notifyDataSetChanged();
    }

    public static class PEViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        private ImageView markView;
        private SimpleDraweeView portraitView;
        private TextView labelView;

        public PEViewHolder(@NonNull View itemView) {
            super(itemView);
            markView = itemView.findViewById(R.id.iv_mark);
            portraitView = itemView.findViewById(R.id.iv_portrait_example);
            labelView = itemView.findViewById(R.id.tv_label);
        }

        /**
         * Position 0 is the only correct example; positions 1 to 3 get the error mark.
         */
        public void bind(int position, int exampleType) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), new Integer(exampleType)}, this, patchRedirect, false, 7593, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
                return;
            }
            markView.setImageResource(position == 0 ? R.mipmap.item_portrait_example_correct : R.mipmap.item_portrait_example_error);
            labelView.setText(labelFor(position));
            String url = imageUrlFor(position, exampleType);
            // The URL is passed through ImageUrls for a 120 by 120 size before Fresco loads it
            // with the default cache.
            String scaledUrl = ImageUrls.getScaledImageUrl(url, 120, 120);
            FrescoImageLoader.loadImage(portraitView, scaledUrl, ImageRequest.CacheChoice.DEFAULT);
        }

        /**
         * Any position beyond 3 yields an empty label, though getItemCount never reports more than
         * four items.
         */
        private String labelFor(int position) {
            if (position == 0) return "五官清晰";
            if (position == 1) return "无正面照";
            if (position == 2) return "遮挡五官";
            if (position == 3) return "模糊不清";
            return "";
        }

        /**
         * Type 2 selects one URL set and every other type selects the other. In each set, position
         * 0 and any position not listed fall through to the last URL.
         */
        private String imageUrlFor(int position, int exampleType) {
            if (exampleType == 2) {
                if (position == 1) return "https://m4a.media.example/m4a/MTYyMzc1MDc5Mjg1MiMyMjYjcG5n.png";
                if (position == 2) return "https://m4a.media.example/m4a/MTYyMzc1MDgyMTc1OSM0MjYjcG5n.png";
                if (position == 3) return "https://m4a.media.example/m4a/MTYyMzc1MDg1NjkyMCM4ODYjcG5n.png";
                return "https://m4a.media.example/m4a/MTYyMzc1MDc1MDAxOCMzNDkjcG5n.png";
            }
            if (position == 1) return "https://m4a.media.example/m4a/MTYyMzcyODA5MjczMCMzNTIjcG5n.png";
            if (position == 2) return "https://m4a.media.example/m4a/MTYyMzc0OTA1OTM4MiMzODAjcG5n.png";
            if (position == 3) return "https://m4a.media.example/m4a/MTYyMzc0OTEwMDExOCM1MzMjcG5n.png";
            return "https://m4a.media.example/m4a/MTYyMzc0OTAxMjUwMCMxMjEjcG5n.png";
        }

    }

}
