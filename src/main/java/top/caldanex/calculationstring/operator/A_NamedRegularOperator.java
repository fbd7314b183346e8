/*
 * Base for regex operators that hand their subclass named capture groups instead of numbered ones.
 * It finds the first match of regularText and fills a map from the names NamedList returns, plus
 * the whole match under the empty key. It then replaces that match with the subclass's result and
 * logs the new expression.
 */
package top.caldanex.calculationstring.operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.caldanex.calculationstring.ProcessControl;
import top.caldanex.calculationstring.exception.CalculationException;

/**
 * 正则运算<br>
 * 构造正则表达式运算符的基本类，使用正则表达式进行字符串的捕获和替换
 * 支持正则表达式命名捕获组捕获字符串
 * */
public abstract class A_NamedRegularOperator extends A_RegularOperator {

    /**
     * 需要使用命名捕获组捕获的 key list
     * */
    public abstract String[] NamedList() throws Exception;

    /**
     * 默认的 key list 为所有命名捕获组的名称
     * */
    @Deprecated
    public String[] defaultNamedList() throws Exception {
        // Collects each name written as "?<name>" in the pattern text, in order:
        // "(?<a>\d+)\+(?<b>\d+)" gives a and b.
        Pattern pattern = Pattern.compile("\\?<(\\w*)>");
        Matcher matcher = pattern.matcher(this.regularText());
        List<String> stringList = new ArrayList<>();
        while (matcher.find()) {
            stringList.add(matcher.group(1));
        }
        return stringList.toArray(new String[0]);
    }

    /**
     * capturesMap.get(key) 可以用于获取对应 key 的命名捕获组内容，key 需要在 NamedList 中返回<br>
     * 特殊的，在 key 为 “” 时，capturesMap.get(key) 将获取全部的匹配结果<br>
     * <br>
     * 该方法返回之后，会使用返回值替换掉匹配到的字符串<br>
     * */
    public abstract String calculation(Map<String, String> capturesMap, ProcessControl processControl) throws Exception;

    @Override
    public String calculation(String expression, ProcessControl processControl) throws Exception {
        Pattern pattern = Pattern.compile(this.regularText());
        Matcher matcher = pattern.matcher(expression);
        if (matcher.find()) {
            Map<String, String> map = new HashMap<>();
            // matcher.group(name) throws IllegalArgumentException if the pattern has no group of
            // that name, so every NamedList entry must appear in regularText. A named group that
            // took no part in the match maps to null.
            for (String name : this.NamedList()) {
                map.put(name, matcher.group(name));
            }
            map.put("", matcher.group(0));
            // replaceFirst reads "$" and "\" in the replacement as group references and escapes.
            // It resets the matcher, so the same first match is the one replaced.
            String calculationResults = matcher.replaceFirst(this.calculation(map, processControl));
            processControl.writeLog(calculationResults);
            return calculationResults;
        }
        // OperatorGroup calls this only after isExist has found a match.
        throw new CalculationException("未捕获到字符串");
    }
}
