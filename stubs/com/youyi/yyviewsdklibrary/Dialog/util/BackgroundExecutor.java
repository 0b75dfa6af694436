// Stand-in for the youyi view SDK's background runner (com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor).
package com.youyi.yyviewsdklibrary.Dialog.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) { sExecutor.execute(runnable); }
}
