/*
 * Supplies composable content to a two-argument callback that receives a composer and a changed
 * value, rendering the home agenda card, the planner search screen or one swipeable task row. Each
 * of the three constructors fixes kind and fills the shared fields with its own types. Invoke
 * casts them back according to kind, so a field such as items means something different for each
 * constructor.
 */
package com.garvolor.app.ui.screens;

import com.garvolor.app.data.Task;

import java.util.List;

/** Composable content callback; {@code kind} picks the home, planner or tasks renderer. */
public final class ListAction implements A3.e_2 {
    public final int kind;
    /**
     * Holds two lists for kind 0, an A3.c_2 for kind 1 and a Task for kind 2; extraItems and state
     * are shared across kinds in the same way.
     */
    public final Object items;
    public final Object extraItems;
    public final A3.a_2 onAction;
    public final Object state;
    public final n3.c_2 content;
    public final int index;

    public ListAction(List items, List extraItems, g0.o_2 state, A3.a_2 onAction, A3.c_2 content, int index) {
        this.kind = 0;
        this.items = items;
        this.extraItems = extraItems;
        this.state = state;
        this.onAction = onAction;
        this.content = content;
        this.index = index;
    }

    /**
     * For kind 1, items, extraItems and state hold callbacks, which invoke passes to the planner
     * search screen in the order onAction, content, items, extraItems, state.
     */
    public ListAction(A3.a_2 onAction, A3.c_2 content, A3.c_2 items, A3.c_2 extraItems, A3.c_2 state, int index) {
        this.kind = 1;
        this.onAction = onAction;
        this.content = content;
        this.items = items;
        this.extraItems = extraItems;
        this.state = state;
        this.index = index;
    }

    /**
     * For kind 2, the task goes in items, while extraItems and content hold A3.a_2 actions for the
     * swipe row.
     */
    public ListAction(Task task, g0.o_2 state, A3.a_2 onAction, A3.a_2 extraItems, A3.a_2 content, int index) {
        this.kind = 2;
        this.items = task;
        this.state = state;
        this.onAction = onAction;
        this.extraItems = extraItems;
        this.content = content;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // The arg2 value is unboxed with intValue, so a null changed value throws
        // NullPointerException before any renderer runs.
        switch (this.kind) {
            case 0:
                return HomeScreenKt.agendaCardComposable(
                    (List) this.items,
                    (List) this.extraItems,
                    (g0.o_2) this.state,
                    this.onAction,
                    (A3.c_2) this.content,
                    this.index,
                    (U.n_2) arg1,
                    ((Integer) arg2).intValue());
            case 1:
                return PlannerKt.renderSearchScreen(
                    this.onAction,
                    (A3.c_2) this.content,
                    (A3.c_2) this.items,
                    (A3.c_2) this.extraItems,
                    (A3.c_2) this.state,
                    this.index,
                    (U.n_2) arg1,
                    ((Integer) arg2).intValue());
            default:
                return TasksScreenKt.swipeRowAt(
                    (Task) this.items,
                    (g0.o_2) this.state,
                    this.onAction,
                    (A3.a_2) this.extraItems,
                    (A3.a_2) this.content,
                    this.index,
                    (U.n_2) arg1,
                    ((Integer) arg2).intValue());
        }
    }
}
