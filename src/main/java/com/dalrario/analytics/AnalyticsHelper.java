package com.dalrario.analytics;

import com.obrerex.data.AggregateDataField;
import com.obrerex.data.AggregateType;

/**
 * This class contains helper function which utilizes other classes of analytics
 * to compute some of the common functions.
 */
public final class AnalyticsHelper {

  /**
   * Get minimum and maximum values . the functions assumes necessary data will
   * be present in the field.
   * 
   * @param engine
   * @param field
   * @return the minimum and maximum, NaN where not available
   */
  public static double[] getRange(final IAnalyticalEngine engine, final String field) {
    double[] range = new double[] { Double.NaN, Double.NaN };
    if (engine != null) {
      final IQueryBuilder builder = engine.getQueryBuilder();
      // Minimum is added before maximum. The first result row therefore holds the minimum in
      // column 0 and the maximum in column 1.
      builder.addAggregateField(new AggregateDataField(field, null, AggregateType.Minimum));
      builder.addAggregateField(new AggregateDataField(field, null, AggregateType.Maximum));
      final Object response = engine.executeQuery(builder.buildQuery());
      if (response != null) {
        Object[][] respData = engine.getResultsDataHelper().getResultsAsArray(response);
        if (respData != null && respData.length > 0) {
          // A value that is not a Double, null included, leaves the NaN in place.
          if (respData[0][0] instanceof Double) {
            range[0] = ((Double) respData[0][0]).doubleValue();
          }
          if (respData[0][1] instanceof Double) {
            range[1] = ((Double) respData[0][1]).doubleValue();
          }
        }
      }
    }

    return range;

  }

}
