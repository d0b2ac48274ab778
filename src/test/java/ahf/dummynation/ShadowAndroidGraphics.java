package ahf.dummynation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** EGL has no native side under Robolectric: OpenGL ES 2 is taken as present, with no extensions. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected boolean supportsExtension(String extension) {
        return false;
    }
}
