package dialogs;

import assets.UiText;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** Tells that playing offline needs VIP */
public class VipOfflineDialog extends Dialog {

    /** A null title shows none */
    public VipOfflineDialog(String title, Skin skin) {
        super(title == null ? "" : title, skin);
        text(UiText.vip_offline);
        button(UiText.ok);
    }
}
