/*
 * Starts an Ion request builder whose URL is the base from AndroidUtils.getServerURL followed
 * directly by requestPath, with no separator added.
 */
package fi.obtelin.kamu.tools;

import android.content.Context;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class IonService {

    public static Builders.Any.B getBuilder(Context context, String requestPath) {
        return Ion.with(context).load(AndroidUtils.getServerURL() + requestPath);
    }
}
