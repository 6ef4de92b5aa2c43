/*
 * Shows SettingsItem rows in a RecyclerView. Each row's view type comes from which optional fields
 * of the item are set, and createHolder builds a matching holder for it. Rows that get a click
 * function report their adapter position, which is mapped back to the SettingsItem at that
 * position and handed to the caller's listener. setItems swaps the list wholesale, and the list is
 * read at bind and click time.
 */
package com.velvilor.medpage.mvp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velvilor.medpage.R;
import com.velvilor.medpage.extensions.ViewGroupKt;
import com.velvilor.medpage.mvp.settings.BaseSettingsViewHolder;
import com.velvilor.medpage.mvp.settings.CheckboxViewHolder;
import com.velvilor.medpage.mvp.settings.EmptyViewHolder;
import com.velvilor.medpage.mvp.settings.SeparatorViewHolder;
import com.velvilor.medpage.mvp.settings.SettingsItem;
import com.velvilor.medpage.mvp.settings.SwitchViewHolder;
import com.velvilor.medpage.mvp.settings.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsAdapter extends RecyclerView.Adapter<BaseSettingsViewHolder> {

    /**
     * A singleton with no members, created through the constructor that takes a null marker
     * argument.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Starts empty, and setItems replaces it by reference.
     */
    private List<SettingsItem> items;
    private final Function1<SettingsItem, Unit> clickListener;

    public SettingsAdapter(Function1<? super SettingsItem, Unit> clickListener) {
        super();

        // A narrowing cast that lets the wildcard-typed listener be stored. It is called only with
        // items from this list.
        this.clickListener = (Function1<SettingsItem, Unit>) clickListener;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order and the first non-null field wins. Example: an item with
        // both a header and a switched value gets type 1, and one with no header, bold separator,
        // switched or checked value gets type 2.
        SettingsItem item = items.get(position);

        if (item.getHeader() != null) {
            return 1;
        } else if (item.getBoldSeparator() != null) {
            return 5;
        } else if (item.getSwitched() != null) {
            return 4;
        } else {
            return item.getChecked() != null ? 3 : 2;
        }
    }

    @Override
    public BaseSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseSettingsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(BaseSettingsViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Binds whatever item sits at the position. The holder class was chosen by getItemViewType
        // for that same item.
        holder.bind(items.get(position));
    }

    public final void setItems(List<SettingsItem> newItems) {
        Intrinsics.checkParameterIsNotNull(newItems, "<set-?>");
        // Only the list reference changes here. The new list is read on the next bind or click.
        items = newItems;
    }


    /**
     * Types 1 and 5 get no click function from here. Types 2 to 4 each get one that resolves the
     * clicked position to items.get(position). Views are inflated without attaching to parent.
     */
    public BaseSettingsViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        switch (viewType) {
            case 1:
                return (BaseSettingsViewHolder) (new TitleViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_settings_header, false)));
            case 2:
                class SettingsSimpleClick extends Lambda implements Function1 {
                    SettingsSimpleClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        // The position arrives boxed and is unboxed through Number.
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                // Type 2 is the fallback for items with none of the tested fields set, and it uses
                // the simple layout.
                return (BaseSettingsViewHolder) (new SeparatorViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_settings_simple, false), (Function1)(new SettingsSimpleClick())));
            case 3:
                class SettingsCheckboxClick extends Lambda implements Function1 {
                    SettingsCheckboxClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseSettingsViewHolder) (new CheckboxViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_settings_checkbox, false), (Function1)(new SettingsCheckboxClick())));
            case 4:
                class SettingsSwitchClick extends Lambda implements Function1 {
                    SettingsSwitchClick() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        onItemClick(((Number) o).intValue());
                        return Unit.INSTANCE;
                    }

                    public final void onItemClick(int it) {
                        clickListener.invoke(items.get(it));
                    }
                }
                return (BaseSettingsViewHolder) (new SwitchViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_settings_switch, false), (Function1)(new SettingsSwitchClick())));
            case 5:
                // Type 5 is chosen for items with a bold separator, and it uses the separator
                // layout.
                return (BaseSettingsViewHolder) (new EmptyViewHolder(ViewGroupKt.inflateView(parent, R.layout.view_settings_separator, false)));
            default:
                // Thrown for any code outside 1 to 5. getItemViewType produces only those codes,
                // so this is reached only when createHolder is called directly with another value.
                throw new IllegalStateException("Unknown item view type");
        }
    }

    public final List<SettingsItem> getItems() {
        return items;
    }

    public final Function1<SettingsItem, Unit> getClickListener() {
        return clickListener;
    }

    /**
     * Carries no state and no methods beyond its constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
