/*
 * The supplier below is the only place the SingletonC component is built. componentManager holds
 * it, and generatedComponent returns it both for this class's own injection and for entry points
 * looked up from the application, such as the widget's. Injection casts the component to the
 * application's injector interface and passes this object as AudioTriageApplication.
 */
package com.example.audiotriage;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of AudioTriageApplication: owns the SingletonC component and injects the application from
 * it before onCreate goes on.
 */
public abstract class Hilt_AudioTriageApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Set before injecting, so a second call to hiltInternalInject, from a subclass or a repeated
   * onCreate, does nothing.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // ApplicationContextModule gives the component this application as its @ApplicationContext
      // Context, which provideDatabase uses to open Room.
      return DaggerAudioTriageApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AudioTriageApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are set before the rest of startup
    // uses them.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((AudioTriageApplication_GeneratedInjector) generatedComponent()).injectAudioTriageApplication(UnsafeCasts.<AudioTriageApplication>unsafeCast(this));
    }
  }
}
