package com.dalrario.analytics;

/**
 * This class is responsible for create the necessary engine to perform the
 * analytical functions on various data types.
 */
public final class AnalyticsEngineFactory {

  public static final int TYPE_DATA_TABLE = 1;

  private static AnalyticsEngineFactory instance = new AnalyticsEngineFactory();

  private AnalyticsEngineFactory() {
  }

  public static AnalyticsEngineFactory getInstance() {

    return instance;
  }

  /**
   * Every type, known or not, yields a new DataTableAnalyticsEngine, so the result is never null.
   */
  public static IAnalyticalEngine createEngine(final int type) {
    IAnalyticalEngine engine = null;
    switch (type) {
    case TYPE_DATA_TABLE:
    default:
      engine = new DataTableAnalyticsEngine();
    }
    return engine;
  }

}
