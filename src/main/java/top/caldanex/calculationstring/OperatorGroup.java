/*
 * Holds the operators that share one priority and applies them to an expression until none of them
 * matches. With one operator it reapplies that operator; with several it picks, on each pass, the
 * matching operator whose peerPriority is largest. Each application gets a fresh ProcessControl
 * tied to the owning calculator and the caller's log.
 */
package top.caldanex.calculationstring;

import java.util.LinkedList;

import top.caldanex.calculationstring.log.I_CalculationLog;
import top.caldanex.calculationstring.operator.I_Operator;

class OperatorGroup {
    private final int priority;
    private final CalculationString calculationString;
    private final LinkedList<I_Operator> operatorList;

    OperatorGroup(CalculationString calculationString, int priority) {
        this.calculationString = calculationString;
        this.priority = priority;
        this.operatorList = new LinkedList<>();
    }

    /**
     * 添加运算符进运算符组
     * */
    <T extends I_Operator> void addOperator(T operator) {
        operatorList.add(operator);
    }

    /**
     * 计算表达式
     * */
    <T extends I_CalculationLog> String calculation(String expression, T log) throws Exception {
        // Groups made by CalculationFactory are created with one operator already added, so
        // getFirst below finds an element.
        if (operatorList.size() > 1) {
            return calculationOperatorList(expression, log);
        }
        return calculationOperator(expression, log, operatorList.getFirst());
    }

    private <T extends I_CalculationLog> String calculationOperator(String expression, T log, I_Operator operator) throws Exception {
        // Each rewrite adds one nested call: "1+2+3+4" takes three Add steps before isExist turns
        // false and the last expression, "10", is returned.
        if (operator.isExist(expression)) {
            expression = operator.calculation(expression, new ProcessControl(calculationString, log));
            return calculationOperator(expression, log, operator);
        }
        return expression;
    }

    private <T extends I_CalculationLog> String calculationOperatorList(String expression, T log) throws Exception {
        I_Operator maxOperator = getMaxOperator(expression);
        if (maxOperator == null) {
            return expression;
        }
        expression = maxOperator.calculation(expression, new ProcessControl(calculationString, log));
        return calculationOperatorList(expression, log);
    }

    private I_Operator getMaxOperator(String expression) throws Exception {
        I_Operator maxOperator = null;
        // Starts at zero but is replaced by the first matching operator, so the -1 that
        // peerPriority gives for no match never competes.
        int maxPeerPriority = 0;
        for (I_Operator operator : operatorList) {
            if (operator.isExist(expression)) {
                if (maxOperator == null) {
                    maxOperator = operator;
                    maxPeerPriority = operator.peerPriority(expression);
                    continue;
                }
                int peerPriority = operator.peerPriority(expression);
                // Strictly greater, so ties keep the earlier operator. In "6/2*3", Divide matches
                // at index 0 (5 - 0 = 5) and Multiply at index 2 (5 - 2 = 3), so the division runs
                // first.
                if (peerPriority > maxPeerPriority) {
                    maxOperator = operator;
                    maxPeerPriority = peerPriority;
                }
            }
        }
        return maxOperator;
    }

    int getPriority() {
        return this.priority;
    }
}
