/*
 * Base for regex operators that receive numbered capture groups. It finds the first match of
 * regularText, passes group 0 and each numbered group to the subclass, puts the returned text in
 * place of that match and writes the new expression to the log.
 */
package top.caldanex.calculationstring.operator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.caldanex.calculationstring.ProcessControl;
import top.caldanex.calculationstring.exception.CalculationException;

/**
 * 正则运算<br>
 * 构造正则表达式运算符的基本类，使用正则表达式进行字符串的捕获和替换
 * 使用编号捕获组捕获字符串
 * */
public abstract class A_NormalRegularOperator extends A_RegularOperator {

    /**
     * group(0) 为匹配到的全部字符串<br>
     * group(1) 为捕获组1捕获结果<br>
     * 以此类推<br>
     * <br>
     * 需要捕获几个字符串则正则表达式中应写入几个捕获组<br>
     * 该方法返回之后，会使用返回值替换掉匹配到的字符串<br>
     * 捕获组未参与匹配时，对应的值为**null**
     * */
    public abstract String calculation(String[] captureStrings, ProcessControl processControl) throws Exception;

    @Override
    public String calculation(String expression, ProcessControl processControl) throws Exception {
        Pattern pattern = Pattern.compile(this.regularText());
        Matcher matcher = pattern.matcher(expression);
        if (matcher.find()) {
            // groupCount counts the pattern's groups without group 0, hence the +1: for
            // "([\d.]+)\*([\d.]+)" on "2*3" the array is {"2*3", "2", "3"}.
            String[] strings = new String[matcher.groupCount() + 1];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = matcher.group(i);
            }
            // Only the first match is rewritten; OperatorGroup calls again until no match is left.
            String calculationResults = matcher.replaceFirst(this.calculation(strings, processControl));
            processControl.writeLog(calculationResults);
            return calculationResults;
        }
        throw new CalculationException("未捕获到字符串");
    }
}
