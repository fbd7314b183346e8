/*
 * Gives read access to a configuration object, either untyped or cast to a given class.
 */
package top.caldanex.calculationstring;

public interface I_CalculationConfigure {
    Object getConfigure();

    <T> T getConfigure(Class<T> tClass);
}
