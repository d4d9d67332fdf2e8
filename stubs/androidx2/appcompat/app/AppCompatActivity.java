// Plain stand-in of the game's repackaged AppCompatActivity (androidx2.appcompat), which no registry
// serves: the activity base only needs an android.app.Activity to extend.
package androidx2.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
