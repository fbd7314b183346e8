/*
 * Builds the default calculator and evaluates the first command-line argument, recording each step
 * in a log seeded with that same text. It then prints the log followed by the result.
 */
import top.caldanex.calculationstring.CalculationFactory;
import top.caldanex.calculationstring.CalculationString;
import top.caldanex.calculationstring.log.DefaultLog;

/**
 * 示例：使用默认计算器计算参数中的表达式，先输出计算过程，再输出结果<br>
 * */
public class Calculate {
    public static void main(String[] args) throws Exception {
        CalculationString calculationString = CalculationFactory.newDefaultCalculationString();
        DefaultLog log = new DefaultLog(args[0]);
        String result = calculationString.calculation(args[0], log);
        System.out.print(log);
        System.out.println(result);
    }
}
