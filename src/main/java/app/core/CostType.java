package app.core;

/**
 * How a tariff is charged: by the month, for each day the tracker is active, or every day.
 */
public enum CostType {
    monthly, activeday, everyday
}
