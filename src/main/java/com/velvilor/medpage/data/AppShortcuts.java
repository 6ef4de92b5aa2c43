/*
 * Builds the launcher shortcuts for latest news, featured CME, quizzes and search, and registers
 * only the ones not already present. refreshShortcuts lists the four ids, removes any id that
 * ShortcutManager already reports as dynamic, turns each remaining id into a ShortcutInfo through
 * buildShortcut, and adds the results in one call. buildShortcut sets the label, icon and an
 * ACTION_VIEW intent for each known id. Ids it does not recognise yield null, and refreshShortcuts
 * drops those.
 */
package com.velvilor.medpage.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ui.landing.MainActivity_;
import com.velvilor.medpage.ui.search.SearchActivity_;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AppShortcuts {
    /**
     * Singleton companion with no members of its own; the public constructor only delegates to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns null for any id outside the four handled cases, because intent then stays null and
     * the check after the switch fires.
     */
    private final ShortcutInfo buildShortcut(String shortcutId, Context context) {
        android.content.pm.ShortcutInfo.Builder builder = new android.content.pm.ShortcutInfo.Builder(context, shortcutId);
        Intent intent = null;
        Icon icon = null;

        // Dispatches on the id's hashCode, and each case then confirms the exact string with
        // equals, so an id whose hash collides with a label but differs in text falls to break and
        // ends up null.
        switch (shortcutId.hashCode()) {
            case 96673:
                if (shortcutId.equals("all")) {
                    builder.setShortLabel((CharSequence) context.getString(R.string.app_shortcut_latest_news));
                    intent = MainActivity_.builder(context).setChannelToShow(180).get();
                    icon = Icon.createWithResource(context, R.mipmap.ic_launcher);
                    builder.setIcon(icon);
                    break;
                }
                break;
            case 659036211:
                if (shortcutId.equals("quizzes")) {
                    builder.setShortLabel((CharSequence) context.getString(R.string.app_shortcut_quizzes));
                    intent = MainActivity_.builder(context).setChannelToShow(70006).get();
                    icon = Icon.createWithResource(context, R.mipmap.ic_app_shortcut_quiz);
                    builder.setIcon(icon);
                    break;
                }
                break;
            case 3137301:
                if (shortcutId.equals("fcme")) {
                    builder.setShortLabel((CharSequence) context.getString(R.string.app_shortcut_featured_cme));
                    intent = MainActivity_.builder(context).setChannelToShow(70002).get();
                    icon = Icon.createWithResource(context, R.mipmap.ic_app_shortcut_cme);
                    builder.setIcon(icon);
                    break;
                }
                break;
            case -906336856:
                if (shortcutId.equals("search")) {
                    // The main activity intent goes first in the intents array below, so it sits
                    // under the search screen and Back from search lands there.
                    Intent startIntent = MainActivity_.builder(context).get();
                    Intrinsics.checkExpressionValueIsNotNull(startIntent, "startIntent");
                    startIntent.setAction("android.intent.action.VIEW");
                    intent = SearchActivity_.intentBuilder(context).setSearchTerm("").flags(335544320).get();
                    builder.setShortLabel((CharSequence) context.getString(R.string.app_shortcut_search));
                    builder.setIcon(Icon.createWithResource(context, R.mipmap.ic_shortcut_search));

                    // Guards the search intent before its action is set; a null builder result
                    // throws here rather than being registered.
                    if (intent == null) {
                        Intrinsics.throwNpe();
                    }
                    // ShortcutInfo.Builder rejects intents without an action, which is why both
                    // the search intent and the start intent get ACTION_VIEW.
                    intent.setAction("android.intent.action.VIEW");
                    builder.setIntents(new Intent[]{startIntent, intent});

                    // Returns early because this case uses setIntents with two intents, while the
                    // shared path below sets a single intent.
                    return builder.build();
                }
                break;
        }
        if (intent == null) {
            return null;
        }
        // Shared path for all, quizzes and fcme; the action is set here for the same reason as in
        // the search case.
        intent.setAction("android.intent.action.VIEW");
        builder.setIntent(intent);
        return builder.build();
    }

    /**
     * Already registered ids are not rebuilt, so their label, icon and intent stay as they were
     * first registered. For example, if "all" and "search" are dynamic already, only "fcme" and
     * "quizzes" are built and added.
     */
    public final void refreshShortcuts(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        List shortcutsToAdd = CollectionsKt.arrayListOf(new String[]{"all", "fcme", "quizzes", "search"});
        // With no ShortcutManager available nothing is read or added.
        android.content.pm.ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager != null) {
            List dynamicShortcuts = shortcutManager.getDynamicShortcuts();
            Intrinsics.checkExpressionValueIsNotNull(dynamicShortcuts, "shortcutManager.dynamicShortcuts");
            Iterable existingShortcuts = dynamicShortcuts;
            Collection alreadyAdded = new ArrayList();
            // Keeps only dynamic shortcuts whose id is one of the four managed ids; shortcuts with
            // other ids are ignored and left in place.
            for (Object element : existingShortcuts) {
                ShortcutInfo it = (ShortcutInfo) element;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                if (shortcutsToAdd.contains(it.getId())) {
                    alreadyAdded.add(element);
                }
            }
            // Removes by id value, so each managed id that is already registered drops out of the
            // list to build.
            for (ShortcutInfo existing : (List<ShortcutInfo>) alreadyAdded) {
                Intrinsics.checkExpressionValueIsNotNull(existing, "it");
                shortcutsToAdd.remove(existing.getId());
            }
            Collection idsToAdd = shortcutsToAdd;
            Collection builtShortcuts = new ArrayList(shortcutsToAdd.size());
            Iterator idIterator = idsToAdd.iterator();
            while (idIterator.hasNext()) {
                Object item = idIterator.next();
                String id = (String) item;
                Intrinsics.checkExpressionValueIsNotNull((Object) id, "id");
                // Null results for unknown ids are skipped, so only buildable shortcuts reach
                // addDynamicShortcuts.
                Object shortcut = buildShortcut(id, context);
                if (shortcut != null) {
                    builtShortcuts.add(shortcut);
                }
            }
            List shortcuts = (List) builtShortcuts;
            // When every id is already registered, addDynamicShortcuts is not called and the
            // existing set stays as it is.
            if (shortcuts.size() > 0) {
                shortcutManager.addDynamicShortcuts(shortcuts);
            }
        }
    }
}
