/*
 * Factory that builds a fresh AppServices on every get call, from the current values of its
 * Context and ModuleConfig providers; create is the static entry point.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements Factory<AppServices>{
  private final Provider<Context> contextProvider;
  private final Provider<ModuleConfig> configProvider;

  public ServiceFactory(
      Provider<Context> contextProvider, Provider<ModuleConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AppServices get() {
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static ServiceFactory create(
      Provider<Context> contextProvider, Provider<ModuleConfig> configProvider) {
    return new ServiceFactory(contextProvider, configProvider);
  }

  /** Proxies {@link AppServices#AppServices(Context, ModuleConfig)}.*/
  public static AppServices newInstance(Context context, Object config) {
    // config is typed Object and cast here, so passing anything that is not a ModuleConfig fails
    // with ClassCastException.
    return new AppServices(context, (ModuleConfig) config);
  }
}
