package event;

import com.veldelor.goods.bean.BankBean;

/**
 * Posted after a bank card was added.
 */
public class BankAddEvent {
    private final BankBean bank;

    public BankAddEvent(BankBean bank) {
        this.bank = bank;
    }

    public BankBean getBank() {
        return bank;
    }
}
