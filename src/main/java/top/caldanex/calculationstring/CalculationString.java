/*
 * Evaluates an expression string by passing it through an ordered list of operator groups, each of
 * which rewrites the string until its operators no longer match. The text left after the last
 * group is the result. It also hands out the configuration object given at construction.
 */
package top.caldanex.calculationstring;

import java.util.List;

import top.caldanex.calculationstring.log.I_CalculationLog;

/**
 * 表达式计算器
 * */
public class CalculationString implements I_CalculationString, I_CalculationConfigure {
    private final List<OperatorGroup> operatorGroupList;
    private final Object configure;

    CalculationString(List<OperatorGroup> operatorGroupList, Object configure) {
        this.operatorGroupList = operatorGroupList;
        this.configure = configure;
    }

    /**
     * 计算表达式
     * */
    @Override
    public String calculation(String expression) throws Exception {
        return calculation(expression, null);
    }

    /**
     * 计算表达式并将计算过程输出到log中
     * 可以利用{@link I_CalculationLog} 来自定义log
     * */
    @Override
    public <T extends I_CalculationLog> String calculation(String expression, T log) throws Exception {
        // Groups run in list order, so the factory must put higher priorities first: for "2*(1+3)"
        // the bracket group yields "2*4" before the multiply group turns it into "8".
        for (OperatorGroup operatorGroup : operatorGroupList) {
            expression = operatorGroup.calculation(expression, log);
        }
        return expression;
    }

    @Override
    public Object getConfigure() {
        return configure;
    }

    @Override
    public <T> T getConfigure(Class<T> tClass) {
        return tClass.cast(configure);
    }
}
