package model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import game.GameContext;

import io.ByteCapture;
import io.DataReader;
import io.SaveData;

import java.io.IOException;
import java.io.UncheckedIOException;

/** The player's saved data, kept in a local file and in the platform's cloud. */
public class PlayerProfile {

    private static final String FILE = "profile.dat";
    private static final int    KEY  = 0x5a7e;

    public SaveData store = new SaveData();

    /** Makes the game's profile from the local file, then lets the platform read it */
    public static void load() {
        var profile = new PlayerProfile();
        FileHandle file = Gdx.files.local(FILE);
        if (file.exists()) {
            try (var in = new DataReader(file.readBytes())) {
                profile.store.read(in, KEY);
            }
        }
        GameContext.profile = profile;
        GameContext.platform.readCloudSave(profile.store);
    }

    /** The platform adds its entries first, so the local file keeps them */
    public void save() {
        GameContext.platform.writeCloudSave(store);
        try {
            Gdx.files.local(FILE).writeBytes(toBytes(), false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The reward for watching a rewarded ad */
    public void grantReward() {
        store.putInt("REWARDS", store.getInt("REWARDS", 0) + 1);
        save();
    }

    /** Set by a purchase only */
    public boolean isVip() {
        return store.getInt("VIP", 0) > 0;
    }

    public int getScore() {
        return store.getInt("SCORE", 0);
    }

    /** Drops every entry but "PLAYER" */
    public void reset() {
        var fresh = new SaveData();
        fresh.putString("PLAYER", store.getString("PLAYER", ""));
        store = fresh;
    }

    public void restore(SaveData data) {
        store = data;
    }

    public byte[] toBytes() throws IOException {
        return ByteCapture.capture(out -> store.write(out, KEY)).finish().toByteArray();
    }
}
