package com.amazon.mShop.chrome.extensions;

import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCItem;
import com.amazon.mShop.chrome.extensions.chromeRDC.ChromeRDCLexicalRule;
import com.amazon.mShop.chrome.extensions.rules.AndExpression;
import com.amazon.mShop.chrome.extensions.rules.BooleanExpression;
import com.amazon.mShop.chrome.extensions.rules.ChromeContextRules;
import com.amazon.mShop.chrome.extensions.rules.ChromeRulePredicate;
import com.amazon.mShop.chrome.extensions.rules.InvalidExpression;
import com.amazon.mShop.chrome.extensions.rules.MalformedRuleException;
import com.amazon.mShop.chrome.extensions.rules.NotExpression;
import com.amazon.mShop.chrome.extensions.rules.OrExpression;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.weblab.RedstoneWeblabController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

/**
 * Responsible for generating the rules from the {@link ChromeRDCItem}.
 * Responsible for parsing and generating rules and predicates from {@link ChromeRDCLexicalRule}s.
 *
 * Example contextual rule:
 * <p/>
 * <ul>
 *   <li>Lexical Expression: "{os.version gt "0"} && {(identity.thirdPartyLogin eq "true") || (os.platform eq "android")}"</li>
 *  </ul>
 *
 *  In order to achieve evaluation, we need to transform the lexical expression into something that
 *  constructs the following chain:
 *  <tt> AndExpression
 *      \-- PredicateA
 *      \-- OrExpression
 *              \-- PredicateB
 *              \-- PredicateC </tt>
 *
 *  To do so, we take the existing lexical expression and convert it to the following format:
 *  <p/>
 *  <ul>
 *      <li>Lexical Expression: "{0} && ({1} || {2})"</li>
 *  </ul>
 *
 *  We add {@link ChromeRulePredicate} to a list in the order that they will be evaluated. Then,
 *  we use a special stack data structure to generate the evaluation chain. This special stack
 *  data structure is labeled with a few extra operators (NOT, AND, OR, OPEN_PAREN). We start by
 *  popping and pushing {@link ChromeRulePredicate}'s to a stack as we parse component by
 *  component. Once we encounter an AND or OR, we push said operator to the operator stack. Once
 *  we encounter an OPEN_PAREN, we push the operator onto the operator stack. Once we encounter
 *  a CLOSE_PAREN, we know we can start popping one or two predicates, and applying one (or two)
 *  operator(s), but only once we close said brackets.
 *
 */
class RuleGenerator {

    /**
     * Taken once at construction; every weblab binding parsed by this instance is registered
     * through it.
     */
    private RedstoneWeblabController weblabController;

    RuleGenerator() {
        weblabController = RedstoneWeblabController.getInstance();
    }

    /**
     * Parse and return a list of {@link ChromeContextRules} from a {@link ChromeRDCItem} with itemType of chrome.
     *
     * @param itemNode {@link ChromeRDCItem} with itemType of "chrome"
     * @return {@link ChromeContextRules}
     */
    List<ChromeContextRules> ingressRulesFromBrandChromeRootNode(ChromeRDCItem itemNode) {
        // A null item type also fails this check. A null itemNode throws instead of returning
        // null.
        if (!"chrome".equals(itemNode.getItemType())) {
            return null;
        }
        // Unlike the root variant, this never returns null: if no rules are found, the list is
        // empty.
        return ingressRulesFromChromeNode(itemNode);
    }

    /**
     * Parse and return a list of {@link ChromeContextRules} from a {@link ChromeRDCItem}.
     * @param itemNode the item to parse ingress rules from
     * @return List<ChromeContextRules>
     */
    List<ChromeContextRules> ingressRulesFromChromeNode(ChromeRDCItem itemNode) {
        List<ChromeContextRules> rules = new ArrayList<>();
        // The item's own id becomes the ancestor id of its rules.
        ChromeContextRules rule = addRulesFromChromeRDCItem(itemNode, itemNode.getItemId(), RuleType.INGRESS);
        if (rule != null) {
            rules.add(rule);
        }
        return rules;
    }

    /**
     * Parse and return the egress rules from {@link ChromeRDCItem} with itemType of chrome.
     *
     * @param itemNode the root {@link ChromeRDCItem} with itemType of "chrome"
     * @return {@link ChromeContextRules}
     */
    ChromeContextRules egressRulesFromBrandChromeRootNode(ChromeRDCItem itemNode) {
        // A null item type also fails this check, so egress rules come only from a "chrome" root.
        if (!"chrome".equals(itemNode.getItemType())) {
            return null;
        }
        return addRulesFromChromeRDCItem(itemNode, itemNode.getItemId(), RuleType.EGRESS);
    }

    /**
     * Returns ingress or egress {@link ChromeContextRules} based on {@link RuleType}
     * Note: Will return a null {@link ChromeContextRules} if the rules cannot be parsed
     * @param rdcItem from where to parse the rules
     * @param ancestorId id to set as the ancestor of the parsed rules
     * @param ruleType that determines whether to generate ingress or egress rules
     * @return {@link ChromeContextRules} or null if no rules in the requested category were found
     */
    private ChromeContextRules addRulesFromChromeRDCItem(ChromeRDCItem rdcItem, String ancestorId, RuleType ruleType) {
        if (rdcItem == null) {
            return null;
        }
        // An item without an id yields no rules, even if it has rule expressions.
        if (StringUtils.isEmpty(rdcItem.getItemId())) {
            return null;
        }
        ChromeContextRules rules = parseRulesFromChromeRDCItem(rdcItem, ruleType);
        if (rules == null) {
            return null;
        } else {
            rules.setAncestorId(ancestorId);
        }
        return rules;
    }

    /**
     * Returns a {@link ChromeContextRules} that stores the {@link ChromeRDCItem}'s itemId and itemType.
     *
     * @param currentItemNode {@link ChromeRDCItem} to parse for {@link ChromeContextRules}.
     * @param ruleType {@link RuleType} representing the category of rules to parse.
     * @return {@link ChromeContextRules}
     */
    private ChromeContextRules parseRulesFromChromeRDCItem(ChromeRDCItem currentItemNode, RuleType ruleType) {
        List<ChromeRDCLexicalRule> rdcLexicalRules;
        if (ruleType.equals(RuleType.INGRESS)) {
            rdcLexicalRules = currentItemNode.getIngressRules();
        } else {
            rdcLexicalRules = currentItemNode.getEgressRules();
        }
        // Null or empty means no rules in this category, which is different from rules that fail
        // to parse.
        if (rdcLexicalRules == null || rdcLexicalRules.isEmpty()) {
            return null;
        }
        ChromeContextRules rules = generateContextRulesFromRDCLexicalRules(rdcLexicalRules);
        if (rules != null) {
            rules.setItemId(currentItemNode.getItemId());
            rules.setItemType(currentItemNode.getItemType());
        }
        return rules;
    }

    /**
     * All expressions of an item are joined under one AND. If any one expression fails to parse,
     * every rule of the item is replaced by a single InvalidExpression.
     */
    private ChromeContextRules generateContextRulesFromRDCLexicalRules(List<ChromeRDCLexicalRule> currentRules) {
        ChromeContextRules newRules = new ChromeContextRules();
        AndExpression andExpression = new AndExpression();
        try {
            for (ChromeRDCLexicalRule rdcLexicalRule : currentRules) {
                // Empty expressions add no child. A null expression throws here and ends in the
                // catch below.
                if (rdcLexicalRule.getExpression().isEmpty()) {
                    continue;
                }
                StringBuilder tokenExpressionList = new StringBuilder();
                List<String> components = extractTokensAndBindingsFromRuleExpression(rdcLexicalRule.getExpression(), tokenExpressionList);
                String tokenExpression = tokenExpressionList.toString();

                // The predicate list order must match the token indices, since token "0" resolves
                // to predicates.get(0).
                List<ChromeRulePredicate> predicates = new ArrayList<>();
                for (String component : components) {
                    predicates.add(generatePredicateFromBinding(component));
                }

                tokenExpression = tokenExpression.replace("&&", "&"); // the evaluation tree handles one-character
                tokenExpression = tokenExpression.replace("||", "|"); // operators '&' and '|'
                BooleanExpression rule = constructEvaluationTree(tokenExpression, predicates);
                andExpression.addChild(rule);
            }
            newRules.setRules(andExpression);
        } catch (Exception ex) {
            //if parsing/token-compiling fails, we need to reflect that in the rules
            logMetrics("cc_fail_create_tree");
            newRules.setRules(new InvalidExpression());
        }
        return newRules;
    }

    /**
     * Constructs an evaluation tree from a list of {@link ChromeRulePredicate} and
     * a rule expression with ChromeRulePredicate indices replacing predicates.
     *
     * Note: the 0-indexed sequential indices reference the corresponding
     * {@code ChromeRulePredicate} in the list by order. Parentheses are supported by giving
     * them the highest priority in building the evaluation tree.
     *
     * @param ruleExpression to transform into an evaluation tree
     * @param ruleComponents used by the expression to define their values
     * @return {@code BooleanExpression}
     * @throws MalformedRuleException if the expression is malformed
     */
    private BooleanExpression constructEvaluationTree(String ruleExpression, List<ChromeRulePredicate> ruleComponents)
        throws MalformedRuleException {
        // special stacks to keep track of order
        Stack<OperatorType> operators = new Stack<>();
        // Each completed sub-expression is pushed here. Operators wait on the stack above until a
        // '|', ')' or the end of input reduces them.
        Stack<BooleanExpression> rules = new Stack<>();
        String number;
        for (int i = 0; i < ruleExpression.length(); i++) {
            final BooleanExpression topRule;
            switch (ruleExpression.charAt(i)) {
                // NOT is applied to the next number or to the next parenthesised group, whichever
                // closes first.
                case '!':
                    operators.push(OperatorType.NOT);
                    break;
                case ' ':
                    break;
                case '(':
                    operators.push(OperatorType.OPEN_PAREN);
                    break;
                case ')':
                    // parenthesis get precedence, so process the operators back to the matching open parenthesis
                    processStacks(operators, rules, true);
                    break;
                // AND is not reduced on push. Chains group from the right, so "0 & 1 & 2" becomes
                // 0 & (1 & 2).
                case '&':
                    operators.push(OperatorType.AND);
                    break;
                case '|':
                    // & has a higher priority than |
                    // example: (a & a || r & r) == (a & a) || (r & r)
                    while (!operators.empty() && OperatorType.AND.equals(operators.peek())) {
                        operators.pop();
                        handleOperator(rules, OperatorType.AND);
                    }
                    operators.push(OperatorType.OR);
                    break;
                case '}':
                case '{':
                    throw new MalformedRuleException("Unprocessed { or }");
                // Any other character leaves the builder empty, so Integer.parseInt("") throws
                // NumberFormatException. The caller catches this and marks the item invalid.
                default:
                    // got a number
                    StringBuilder builder = new StringBuilder();
                    for (; i < ruleExpression.length(); i++) {
                        char c = ruleExpression.charAt(i);
                        if (!Character.isDigit(c)) {
                            break;
                        }
                        builder.append(c);
                    }
                    // i is 1 above the last char of number
                    number = builder.toString();
                    i--; // leave i pointing at last value of number
                    // An index past the end of the predicate list throws
                    // IndexOutOfBoundsException, which is handled the same way.
                    topRule = ruleComponents.get(Integer.parseInt(number));
                    if (topRule == null) {
                        throw new MalformedRuleException("Null predicate");
                    }
                    final BooleanExpression newRule;
                    // A NOT is consumed only when it is directly on top of the stack.
                    if (!operators.empty() && OperatorType.NOT.equals(operators.peek())) {
                        operators.pop();
                        newRule = new NotExpression(topRule);
                    } else {
                        newRule = topRule;
                    }
                    rules.push(newRule);
                    break;
            }
        }
        // when the final paren is not provided, this acts as processStacks does upon CLOSE_PAREN
        if (!operators.empty()) {
            // An OPEN_PAREN left here is passed to handleOperator and throws. An unclosed '('
            // therefore makes the rule malformed.
            processStacks(operators, rules, false);
        }
        // no lexically way to provide multiple values to one level at any given time
        if (rules.size() != 1) {
            // Two adjacent operands without an operator, as in "0 1", leave two values on the
            // stack.
            throw new MalformedRuleException("Too many end values");
        }
        return rules.pop();
    }

    private void handleOperator(Stack<BooleanExpression> brackets, OperatorType operator) throws MalformedRuleException {
        if (brackets.size() < 2) {
            throw new MalformedRuleException("Not enough values to operate on");
        }
        // The right operand is popped first. The left-to-right order of the expression is kept in
        // the new node's children.
        BooleanExpression rule2 = brackets.pop();
        BooleanExpression rule1 = brackets.pop();
        // get operator and add rule to it in order
        if (OperatorType.AND.equals(operator)) {
            brackets.push(new AndExpression(rule1, rule2));
        } else if (OperatorType.OR.equals(operator)) {
            brackets.push(new OrExpression(rule1, rule2));
        } else {
            throw new MalformedRuleException("Invalid operator to operate on");
        }
    }

    /**
     * Responsible for processing parentheses
     * @param operators {@code Stack<OperatorType>} order for processing operations
     * @param brackets {@code Stack<BooleanExpression>} order of values
     * @param shouldAssumeParenthesis {@code boolean} only true if an open parenthesis should match with this operation, if false, not guaranteed
     */
    private void processStacks(Stack<OperatorType> operators, Stack<BooleanExpression> brackets, boolean shouldAssumeParenthesis)
        throws MalformedRuleException {
        // Reached by a ')' with nothing pushed before it, for example "0)".
        if (operators.empty()) {
            throw new MalformedRuleException("No operators to process");
        }
        while (!operators.empty()) {
            OperatorType operator = operators.pop();
            // An OPEN_PAREN ends the reduction only for a ')'. At end of input it falls through to
            // handleOperator, which rejects it.
            if (OperatorType.OPEN_PAREN.equals(operator) && shouldAssumeParenthesis) {
                // A NOT pushed before '(' negates the whole group just reduced, as in "!(0 | 1)".
                if (!operators.empty() && OperatorType.NOT.equals(operators.peek())) {
                    operators.pop();
                    if (brackets.empty()) {
                        throw new MalformedRuleException("No predicate to wrap with NOT");
                    }
                    BooleanExpression ruleToNot = brackets.pop();
                    brackets.push(new NotExpression(ruleToNot));
                }
                return; // then we have handled the parenthesis
            }
            handleOperator(brackets, operator);
        }
        if (shouldAssumeParenthesis) {
            throw new MalformedRuleException("Matching open parenthesis not found");
        }
    }

    /**
     * Find and isolate each binding and how they will be evaluated
     *
     * @param expression {@code String} to parse for predicates and bindings
     * @param tokenExpression {@code StringBuilder} to populate with the tokens for the grammar
     * @return ordered list of binding {@code String}s using index of token to reference
     */
    private List<String> extractTokensAndBindingsFromRuleExpression(String expression, StringBuilder tokenExpression) {
        List<String> bindings = new ArrayList<>();
        // Braces cannot nest. In "{a {b}}" the match stops at the first '}', and the leftover '}'
        // is later rejected by constructEvaluationTree.
        Pattern p = Pattern.compile("\\{.*?\\}"); // non-greedy matching
        Matcher m = p.matcher(expression);
        int last = 0;
        int i = 0;
        // For example, "{x} && !({y} || {z})" gives the tokens "0 && !(1 || 2)" and the bindings
        // ["x", "y", "z"].
        while (m.find()) {
            String predicateToken = String.valueOf(i);
            i++;
            // Operators, parentheses and spaces between bindings are copied unchanged.
            if (last < m.start()) {
                tokenExpression.append(expression.substring(last, m.start()));
            }
            tokenExpression.append(predicateToken);
            last = m.end();
            String component = expression.substring(m.start(), m.end()); // {} included
            bindings.add(component.substring(1, component.length() - 1));
        }
        if (last < expression.length()) {
            tokenExpression.append(expression.substring(last));
        }
        return bindings;
    }

    /**
     * Generate {@link ChromeRulePredicate} from a {@code String} representing a rule's binding.
     *
     * @param binding If the first rule section is "weblab", a weblab will be registered.
     * @return a {@link ChromeRulePredicate}.
     * @throws MalformedRuleException if the binding is malformed.
     */
    private ChromeRulePredicate generatePredicateFromBinding(@Nonnull String binding) throws MalformedRuleException {
        // A binding must be "<type>.<...>.<operator> <value>" with exactly one space, so a value
        // containing a space is rejected.
        String[] components = binding.split(" ");
        if (components.length != 2) {
            logMetrics("cc_fail_parse");
            throw new MalformedRuleException("Invalid rule binding components length");
        }
        String valueString = components[1];
        String[] subComponents = components[0].split("\\.");
        if (subComponents.length < 2) {
            logMetrics("cc_fail_parse");
            throw new MalformedRuleException("Invalid rule binding sub-components length");
        }
        // Only the first sub-component (type) and the last (operator) are read here. The ones
        // between matter only for weblab bindings.
        ChromeRulePredicate.Operator operator = ChromeRulePredicate.getOperatorFromString(subComponents[subComponents.length - 1]);
        ChromeRulePredicate.Type type = ChromeRulePredicate.getTypeFromBindingString(subComponents[0]);
        switch (type) {
            case UNKNOWN:
                logMetrics("cc_fail_parse_type");
                throw new MalformedRuleException("Could not parse type");
            case WEBLAB:
                return generateWeblabPredicateFromBinding(subComponents, valueString, operator);
            default:
                return new ChromeRulePredicate(type, operator, valueString);
        }
    }

    private ChromeRulePredicate generateWeblabPredicateFromBinding(String[] subComponents, String valueString, ChromeRulePredicate.Operator operator) throws MalformedRuleException {
        List<String> parameters = Arrays.asList(subComponents);
        if (parameters.size() < 3) {
            logMetrics("cc_fail_parse");
            throw new MalformedRuleException("Invalid rule binding sub-components length");
        }
        final String switchName;
        String platform;
        // With "beta" or "prod" present, element 1 is taken as the platform and element 2 as the
        // switch name. Otherwise element 1 is the switch name and the platform is BOTH.
        if (parameters.contains("beta") || parameters.contains("prod")) {
            platform = parameters.get(1);
        } else {
            platform = "";
        }
        if (StringUtils.isEmpty(platform)) {
            switchName = parameters.get(1);
        } else {
            // With only three sub-components there is no switch name, so the binding is rejected.
            if (parameters.size() < 4) {
                logMetrics("cc_fail_parse");
                throw new MalformedRuleException("Invalid rule binding sub-components length");
            }
            switchName = parameters.get(2);
        }

        final ChromeRulePredicate.WeblabPlatform weblabPlatform;
        switch (platform) {
            case "beta":
                weblabPlatform = ChromeRulePredicate.WeblabPlatform.BETA;
                break;
            case "prod":
                weblabPlatform = ChromeRulePredicate.WeblabPlatform.PROD;
                break;
            default:
                weblabPlatform = ChromeRulePredicate.WeblabPlatform.BOTH;
        }

        if (StringUtils.isEmpty(switchName)) {
            logMetrics("cc_fail_parse_wl");
            throw new MalformedRuleException("Empty weblab name");
        }
        // The last constructor argument is true only when registration threw. The predicate is
        // created either way.
        if (registerDynamicWeblab(switchName)) {
            return new ChromeRulePredicate(
                ChromeRulePredicate.Type.WEBLAB, switchName, operator, valueString, weblabPlatform, false);
        }
        return new ChromeRulePredicate(ChromeRulePredicate.Type.WEBLAB, switchName, operator, valueString, weblabPlatform, true);
    }

    /**
     * Invoke {@link RedstoneWeblabController} to register a dynamic weblab for the given switchName.
     *
     * @param switchName the weblab switch name.
     * @return true if registration was successful, false otherwise.
     *
     * If it is not successful, we log a metric.
     */
    private boolean registerDynamicWeblab(String switchName) {
        try {
            weblabController.addWeblab(switchName, "C");
            return true;
        } catch (Exception e) {
            logWeblabRegistrationFailure();
        }
        return false;
    }

    private void logWeblabRegistrationFailure() {
        LogMetricsUtil.getInstance().logMetrics(
            "RDC_WEBLAB_REGISTRATION_FAILURE",
            AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
            AppChromeNexusMetricsLogger.Category.UNDEFINED
        );
    }

    /**
     * Reports unsuccessful attempts at rule parsing
     */
    private void logMetrics(String metricType) {
        LogMetricsUtil.getInstance().logMetrics(
            metricType,
            AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
            AppChromeNexusMetricsLogger.Category.CHROME);
    }

    enum RuleType {INGRESS, EGRESS}

    private enum OperatorType {NOT, OPEN_PAREN, AND, OR}
}
