/*
 * Sleeps for the controller's duration on the executor thread, then reports error 50200 with empty
 * ids if the splash image never showed and a listener is set. An interrupt during the sleep skips
 * the report.
 */
package com.dormelor.sdk.library;

public class SplashTimeoutTask implements Runnable {

        public final SplashAdController controller;

        public SplashTimeoutTask(SplashAdController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(controller.duration);

                if (!controller.adLoaded && controller.listener != null) {
                    // 展示超时，上报失败
                    controller.reportError( "","","","",50200,"");

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
