package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.function.BooleanSupplier;

/** Action that asks its condition every frame and ends once it returns true */
public class ConditionalAction extends Action {

    private final BooleanSupplier condition;

    public ConditionalAction(BooleanSupplier condition) {
        this.condition = condition;
    }

    @Override
    public boolean act(float delta) {
        return condition.getAsBoolean();
    }
}
