package access.advanced;
