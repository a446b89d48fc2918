package res;

import com.rennenia.shoot.the.bottle.R;

public class Animations {
    /**
     * Static and not final, so any code can reassign it.
     */
    public static int splash = R.anim.splash;
}
