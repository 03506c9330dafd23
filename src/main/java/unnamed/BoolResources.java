/*
 * Holds integer identifiers of boolean resources as compile-time constants, so code refers to them
 * by name.
 */
package unnamed;

public final class BoolResources {
  public static final int workmanager_test_configuration = 0x7f05000a;
  public static final int enable_system_alarm_service_default = 0x7f050003;
  public static final int enable_system_foreground_service_default = 0x7f050004;
  public static final int enable_system_job_service_default = 0x7f050005;
}
