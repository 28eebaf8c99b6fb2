/*
 * Dagger factory for PushManager, which has no dependencies. create returns one shared factory
 * instance. get, provideInstance and newPushManager each construct a new PushManager, and that
 * construction subscribes the device to the all topic.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import dagger.internal.Factory;

public final class PushManager_Factory implements Factory<PushManager> {
  private static final PushManager_Factory INSTANCE = new PushManager_Factory();

  @Override
  public PushManager get() {
    return provideInstance();
  }

  public static PushManager provideInstance() {
    return new PushManager();
  }

  public static PushManager_Factory create() {
    return INSTANCE;
  }

  public static PushManager newPushManager() {
    return new PushManager();
  }
}
