/*
 * Measurement task that, when executed, passes its stored parameter bundle and the timestamp held
 * by the MeasurementTask base to the client service's setConditionalUserProperty.
 */
package unnamed;

import android.os.Bundle;

final class SetConditionalPropertyTask extends MeasurementTask {
   final MeasurementClient measurement;
   final Bundle params;

   SetConditionalPropertyTask(MeasurementClient measurement, Bundle params) {
      super(measurement, true);
      this.measurement = measurement;
      this.params = params;
   }

   @Override
   final void execute() {
      this.measurement.service.setConditionalUserProperty(this.params, super.timestamp);
   }
}
