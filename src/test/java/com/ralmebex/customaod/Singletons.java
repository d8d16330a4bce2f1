package com.ralmebex.customaod;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralmebex.customaod.android_room.FavDatabase;

import java.lang.reflect.Field;

/** Test helper: forgets the process-wide singletons that would carry one test's context into the next. */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        clear(LocalBroadcastManager.class, "mInstance");
        clear(FavDatabase.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
