package top.caldanex.calculationstring;

import java.util.LinkedList;
import java.util.List;

import top.caldanex.calculationstring.exception.FactoryException;
import top.caldanex.calculationstring.operator.Add;
import top.caldanex.calculationstring.operator.Brackets;
import top.caldanex.calculationstring.operator.Divide;
import top.caldanex.calculationstring.operator.I_Operator;
import top.caldanex.calculationstring.operator.Multiply;
import top.caldanex.calculationstring.operator.Subtract;

/**
 * 运算工厂<br>
 * 添加运算符并构造 {@link CalculationString}
 * */
public class CalculationFactory implements I_CalculationConfigure {
    /**
     * Kept in the order added. Operators of equal priority join their group in this order, and
     * builder() only reads the list, so one factory can build several calculators.
     */
    private final List<I_Operator> operatorList;
    private Object configure;

    /**
     * 空构造构造器
     * */
    public CalculationFactory() {
        this.operatorList = new LinkedList<>();
    }

    /**
     * 向工厂中添加运算符规则<br>
     * 例如向工厂中增加减法运算符规则<br>
     * <pre>
     *     CalculationFactory calculationFactory = new CalculationFactory();
     *     calculationFactory.addOperator(new Subtract());
     * </pre>
     * */
    public <T extends I_Operator> CalculationFactory addOperator(T operator) {
        operatorList.add(operator);
        return this;
    }

    /**
     * 清空已添加的运算符规则列表
     * */
    public void empty() {
        operatorList.clear();
    }

    /**
     * 将默认运算符添加至工厂<br>
     * 默认的运算符如下：
     * <ul>
     *     <li>括号</li>
     *     <li>加法</li>
     *     <li>减法</li>
     *     <li>乘法</li>
     *     <li>除法</li>
     * </ul>
     * 如果想要自定运算符规则，请使用 {@link #addOperator(I_Operator)} 方法将规则添加至工厂<br>
     *  <br>
     * 例如:<br>
     *     将默认操作符添加入工厂<br>
     *
     * <pre>
     *     CalculationFactory calculationFactory = new CalculationFactory();
     *     calculationFactory.addDefaultOperator(); //添加默认的运算符规则列表
     * </pre>
     * */
    public void addDefaultOperator() {
        operatorList.add(new Add());
        operatorList.add(new Subtract());
        operatorList.add(new Multiply());
        operatorList.add(new Divide());
        operatorList.add(new Brackets());
    }

    /**
     * 根据传入的运算符列表构建 {@link CalculationString} <br>
     * 例如:<br>
     * <pre>
     *     CalculationFactory calculationFactory = new CalculationFactory();
     *     calculationFactory.addOperator(new Add());
     *     calculationFactory.addOperator(new Subtract());
     *     calculationFactory.addOperator(new Multiply());
     *     calculationFactory.addOperator(new Divide());
     *     calculationFactory.addOperator(new Brackets());
     *     CalculationString calculationString = calculationFactory.builder(); //根据选择的运算符规则构造 CalculationString
     * </pre>
     * @return {@link CalculationString} 实例化对象
     * @throws Exception 构造失败
     * */
    public CalculationString builder() throws Exception {
        // With no operators every expression would come back unchanged, so building is refused.
        if (operatorList.size() == 0) {
            throw new FactoryException("未添加运算符！");
        }
        LinkedList<OperatorGroup> operatorGroupList = new LinkedList<>();
        // The calculator is created before its groups are filled, because every group keeps a
        // reference to it so operators can run nested expressions through the whole calculator.
        // The configure value is taken now, so a later setConfigure does not reach calculators
        // already built.
        CalculationString calculationString = new CalculationString(operatorGroupList, configure);
        for (I_Operator operator : operatorList) {
            if (operatorGroupList.size() == 0) {
                OperatorGroup operatorGroup = newOperatorGroup(calculationString, operator);
                operatorGroupList.add(operatorGroup);
                continue;
            }
            // Keeps groups sorted by descending priority. A higher priority is inserted before the
            // first lower group, and an equal one joins that group. The defaults give [127
            // Brackets], [100 Multiply, Divide], [50 Add, Subtract].
            for (int i = 0; i < operatorGroupList.size(); i++) {
                OperatorGroup lOperatorGroup = operatorGroupList.get(i);
                if (operator.priority() > lOperatorGroup.getPriority()) {
                    OperatorGroup operatorGroup = newOperatorGroup(calculationString, operator);
                    operatorGroupList.add(i, operatorGroup);
                    break;
                }else if (operator.priority() == lOperatorGroup.getPriority()) {
                    lOperatorGroup.addOperator(operator);
                    break;
                } else if (i == operatorGroupList.size() - 1) {
                    OperatorGroup operatorGroup = newOperatorGroup(calculationString, operator);
                    operatorGroupList.add(operatorGroup);
                    break;
                }
            }
        }
        return calculationString;
    }

    private OperatorGroup newOperatorGroup(CalculationString calculationString, I_Operator operator) throws Exception {
        OperatorGroup operatorGroup = new OperatorGroup(calculationString, operator.priority());
        operatorGroup.addOperator(operator);
        return operatorGroup;
    }

    /**
     * 将所有默认的运算符规则构造为 {@link CalculationString} 的实例化对象<br>
     * <br>
     * 默认的运算符如下：
     * <ul>
     *     <li>括号</li>
     *     <li>加法</li>
     *     <li>减法</li>
     *     <li>乘法</li>
     *     <li>除法</li>
     * </ul>
     * @return {@link CalculationString} 实例化对象
     * @throws Exception 构造失败
     * */
    public CalculationString builderDefault() throws Exception {
        // The defaults are appended to whatever was already added, so earlier custom operators
        // stay in the calculator.
        addDefaultOperator();
        return builder();
    }

    /**
     * 创建一个默认的 {@link CalculationString} 实例<br>
     * <br>
     * 默认的运算符如下：
     * <ul>
     *     <li>括号</li>
     *     <li>加法</li>
     *     <li>减法</li>
     *     <li>乘法</li>
     *     <li>除法</li>
     * </ul>
     * @return {@link CalculationString} 实例化对象
     * @throws Exception 构造失败
     * */
    public static CalculationString newDefaultCalculationString() throws Exception {
        // Uses a fresh factory, so the calculator has no configure value.
        return new CalculationFactory().builderDefault();
    }

    @Override
    public Object getConfigure() {
        return configure;
    }

    @Override
    public <T> T getConfigure(Class<T> tClass) {
        // Throws ClassCastException when the value is not of that type; a null value comes back as
        // null.
        return tClass.cast(configure);
    }

    /**
     * 设置配置信息<br>
     * 构造时传入 {@link CalculationString}，计算的每一步中都可以通过 {@link ProcessControl#getConfigure()} 获取<br>
     * @see Divide
     * @see CalculationFactory
     * */
    public void setConfigure(Object configure) {
        this.configure = configure;
    }
}
