package top.caldanex.calculationstring.operator;

import top.caldanex.calculationstring.ProcessControl;

/**
 * isExist must be true before calculation is called. A group keeps calling calculation while
 * isExist stays true, so each call has to remove or change the text its operator matches.
 */
public interface I_Operator {

    /**
     * 优先级<br>
     * 优先级值越大表达式越优先计算<br>
     * 优先级相同的运算符会被分为一组，组内按 {@link #peerPriority(String)} 决定计算顺序<br>
     * 默认运算符中括号运算符定义的优先级最高
     * */
    int priority() throws Exception;

    /**
     * 判断字符串是否还含有该操作符，如果含有输入到处理类。<br>
     * boolean：true 待处理，false 无需处理
     * */
    boolean isExist(String expression) throws Exception;

    /**
     * 同优先级运算符之间的次级优先级，值越大越优先计算<br>
     * 默认实现返回运算符在字符串中第一次出现的位置距离结尾的距离，未出现时返回-1
     * */
    int peerPriority(String expression) throws Exception;

    /**
     * 如果isExist为true，处理过程。<br>
     * 对表达式进行一次计算并返回计算后的表达式<br>
     * 可以使用 processControl 对表达式分段计算或写入log
     * */
    String calculation(String expression, ProcessControl processControl) throws Exception;
}
