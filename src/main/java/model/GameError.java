package model;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

import game.GameContext;

import ahf.dummynation.graphics.ui.UiStage;

/** Errors the game reports to the player; the code is the ordinal and 0 means none. */
public enum GameError {
    NONE("No error"),
    UNEXPECTED_ERROR("An unexpected error occurred"),
    OUT_OF_MEMORY("The game ran out of memory"),
    CORRUPTED("Your save data is corrupted"),
    UNABLE_TO_CONNECT("Unable to connect to the server"),
    UNABLE_TO_AUTH_GOOGLE("Unable to sign in to Google Play Games"),
    VIP_REQUIRED_OFFLINE("Playing offline requires VIP");

    private final String message;

    GameError(String message) {
        this.message = message;
    }

    public static GameError fromCode(int code) {
        if (code < 0 || code >= values().length) throw new IllegalArgumentException("No error code " + code);
        return values()[code];
    }

    public int getCode() {
        return ordinal();
    }

    /** Shows the message in a dialog on the UI stage */
    public void show() {
        new Dialog("", GameContext.skin).text(message).button("OK").show(UiStage.get());
    }

    @Override
    public String toString() {
        return message;
    }
}
