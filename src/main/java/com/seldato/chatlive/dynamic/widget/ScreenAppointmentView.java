/*
 * Lets the user choose one theme and one city and reports the choice through the default EventBus.
 * onFinishInflate builds a four-column theme grid from DynamicCategories.getCategories with the
 * first theme preselected. It also builds a vertical city list from CityListLoader, headed by an
 * extra preselected entry. The panel switches between the theme area and the city list: tapping
 * the city label shows the list, and picking a city writes its name into the label and shows the
 * theme area again. The complete button posts a TextPair of the city label text and the selected
 * theme, and the close button posts a ScreenCloseEvent.
 */
package com.seldato.chatlive.dynamic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.utils.CityListLoader;
import com.seldato.chatlive.dynamic.DynamicCategories;
import com.seldato.chatlive.dynamic.holder.ScreenCloseEvent;
import com.seldato.chatlive.dynamic.holder.TextPair;
import com.seldato.chatlive.dynamic.model.CityItemModel;
import com.seldato.chatlive.dynamic.model.ThemeItemModel;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.issue.entity.IssueCityEntity;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ScreenAppointmentView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View closeView;
    private RecyclerView themeRecycler;
    private RecyclerView cityRecycler;
    private View completeButton;
    private TextView selectCityText;
    private View selectThemeLayout;
    private SimpleCementAdapter themeAdapter;
    /**
     * Theme models shared by the adapter and both click handlers; the selected flags on them are
     * the only record of the chosen theme.
     */
    private List<CementModel<ThemeItemModel.ThemeItemModelHolder>> themeItems;
    private SimpleCementAdapter cityAdapter;
    /**
     * Filled by CityListLoader and then prefixed by createCityItems with one extra entry, so it
     * ends one longer than what was loaded.
     */
    List<IssueCityEntity> cityEntities = new ArrayList<>();


    public ScreenAppointmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_screen_appointment_panel, this, true);
        DynamicCategories.getCategories();
    }

    public ScreenAppointmentView(Context context) {
        this(context, null);
    }

    public ScreenAppointmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7301, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onFinishInflate();
        closeView = findViewById(R.id.im_close);
        completeButton = findViewById(R.id.complete_button);
        themeRecycler = findViewById(R.id.theme_recycle);
        cityRecycler = findViewById(R.id.city_recycle);
        selectCityText = findViewById(R.id.select_city);

        // One decoration instance built from the 3 dp and 16 dp dimensions is added to both
        // recyclers, so both lists use the same decoration values.
        HomeMaleRecView.ItemDecoration decoration = new HomeMaleRecView.ItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.dimens_dip_3), getResources().getDimensionPixelSize(R.dimen.dimens_dip_16));
        themeRecycler.addItemDecoration(decoration);
        cityRecycler.addItemDecoration(decoration);

        // The adapters are created in these init methods, so they must run before addModels below,
        // or themeAdapter and cityAdapter would still be null.
        initThemeRecycler();
        initCityRecycler();
        themeItems = createThemeItems(DynamicCategories.getCategories());
        themeAdapter.addModels((Collection) themeItems);

        // createCityItems reads cityEntities right after this call, so only the cities present in
        // the list when loadCities returns become items.
        CityListLoader.getInstance().loadCities(getContext(), cityEntities);
        List<CementModel<?>> cityItems = createCityItems(cityEntities);
        cityAdapter.addModels((Collection) cityItems);
        selectCityText.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        completeButton.setBackground(ShapeDrawables.createRoundRect(DensityUtils.dp2px(getContext(), 24f),
                Color.parseColor("#355CFE")));
        selectThemeLayout = findViewById(R.id.select_theme_lin);
        // The panel handles its own clicks through onClick, where an id matching no case returns
        // without changing what is shown.
        setOnClickListener(this);
    }


    private void initCityRecycler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7302, new Class[0], Void.class).isSupported) {
            return;
        }
        cityAdapter = new SimpleCementAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        cityAdapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> cementModel) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 7389, new Class[]{View
                        .class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                // Picking a city writes its name into the city label, hides the list and brings
                // the theme area back.
                if (cementModel instanceof CityItemModel) {
                    selectThemeLayout.setVisibility(VISIBLE);
                    cityRecycler.setVisibility(GONE);
                    selectCityText.setText(((CityItemModel) cementModel).cityName);
                }
            }
        });
        cityRecycler.setLayoutManager(layoutManager);
        cityRecycler.setAdapter(cityAdapter);
    }

    private void initThemeRecycler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7303, new Class[0], Void.class).isSupported) {
            return;
        }
        themeAdapter = new SimpleCementAdapter();
        // Themes are laid out four per row.
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getContext(), 4);
        themeAdapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel<?> cementModel) {
                if (PatchProxy.proxy(new Object[]{view, holder, new Integer(position), cementModel}, this, changeQuickRedirect, false, 7344, new Class[]{View
                        .class, CementViewHolder.class, Integer.class, CementModel.class}, Void.class).isSupported) {
                    return;
                }
                if (cementModel instanceof ThemeItemModel) {
                    // Single selection: every theme is cleared, the tapped one is set, and the
                    // whole grid is redrawn; e.g. with the first theme selected, tapping the third
                    // leaves only the third selected.
                    for (CementModel<ThemeItemModel.ThemeItemModelHolder> model : themeItems) {
                        ((ThemeItemModel) model).selected = false;
                    }
                    ((ThemeItemModel) cementModel).selected = true;
                    themeAdapter.notifyDataSetChanged();
                }
            }
        });
        themeRecycler.setLayoutManager(layoutManager);
        themeRecycler.setAdapter(themeAdapter);
    }

    /**
     * Wraps each theme string in a ThemeItemModel in list order with only index 0 selected, e.g.
     * three themes give items selected true, false, false; an empty list gives no items and so no
     * default theme.
     */
    public List<CementModel<ThemeItemModel.ThemeItemModelHolder>> createThemeItems(List<String> themes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{themes}, this, changeQuickRedirect, false, 7304, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<CementModel<ThemeItemModel.ThemeItemModelHolder>>) result.result;
        }
        List<CementModel<ThemeItemModel.ThemeItemModelHolder>> themeItems = new ArrayList<>();
        for (int i = 0; i < themes.size(); i++) {
            ThemeItemModel itemModel;
            if (i == 0) {
                itemModel = new ThemeItemModel(themes.get(i), true);

            } else {
                itemModel = new ThemeItemModel(themes.get(i), false);

            }
            themeItems.add(itemModel);
        }
        return themeItems;
    }

    private List<CementModel<?>> createCityItems(List<IssueCityEntity> cityEntities) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cityEntities}, this, changeQuickRedirect, false, 7305, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List<CementModel<?>>) result.result;
        }
        List<CementModel<?>> cityItems = new ArrayList<>();
        // Inserts a new entity with a fixed name at index 0 of the caller's list, so 20 loaded
        // cities give 21 items, with that first one selected.
        IssueCityEntity cityEntity = new IssueCityEntity();
        cityEntity.setName("不限");
        cityEntities.add(0, cityEntity);
        for (int i = 0; i < cityEntities.size(); i++) {
            CityItemModel model;
            if (i == 0) {
                model = new CityItemModel(cityEntities.get(i).getName());
                model.selected = true;
            } else {
                model = new CityItemModel(cityEntities.get(i).getName());

            }

            cityItems.add(model);
        }
        return cityItems;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7306, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.complete_button:
                TextPair textPair = new TextPair();
                // Takes the first selected theme; if none is selected, this loop leaves
                // textPair.second unset.
                for (CementModel<ThemeItemModel.ThemeItemModelHolder> model : themeItems) {
                    ThemeItemModel itemModel = (ThemeItemModel) model;
                    if (itemModel.selected) {
                        textPair.second = itemModel.text;
                        break;
                    }
                }

                // The city is read from the label text, which holds either the layout's initial
                // text or the name of the last city picked.
                textPair.first = (String) selectCityText.getText();
                EventBus.getDefault().post(textPair);
                break;
            case R.id.im_close:
                // Closing only posts ScreenCloseEvent and returns before the visibility switch;
                // hiding the panel is left to whoever receives the event.
                notifyClose();
                return;
            case R.id.select_city:
                break;
            default:
                return;
        }
        // Reached only by complete_button and select_city: both hide the theme area and show the
        // city list, so completing also reopens the list.
        selectThemeLayout.setVisibility(GONE);
        cityRecycler.setVisibility(VISIBLE);
    }

    private void notifyClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7307, new Class[0], Void.class).isSupported) {
            return;
        }
        EventBus.getDefault().post(new ScreenCloseEvent());
    }
}
